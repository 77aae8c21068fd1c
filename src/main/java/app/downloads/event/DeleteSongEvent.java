/*
 * Event carrying a song to delete; DownloadListFragment answers it with a confirmation dialog.
 */
package app.downloads.event;

import com.lzx.starrysky.provider.SongInfo;

public class DeleteSongEvent {
    public SongInfo songInfo;

    public DeleteSongEvent(SongInfo song) {
        songInfo=song;
    }
}
