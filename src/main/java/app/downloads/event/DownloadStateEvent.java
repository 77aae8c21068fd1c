/*
 * Event with a success flag and a song; HomeFragment posts it sticky with success false, sometimes
 * without a song.
 */
package app.downloads.event;

import com.lzx.starrysky.provider.SongInfo;

public class DownloadStateEvent {
    public boolean success;
   public SongInfo songInfo;

    public DownloadStateEvent(boolean success, SongInfo info) {
        this.success = success;
        songInfo = info;
    }
}
