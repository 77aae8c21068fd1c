// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the play queue.
package core.media.player.queue;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaQueue {
    private final List<SongInfo> songs = new ArrayList<>();

    public synchronized List<SongInfo> getPlayList() {
        return new ArrayList<>(songs);
    }

    public synchronized void addSong(SongInfo songInfo) {
        if (!hasSong(songInfo.getSongId())) {
            songs.add(songInfo);
        }
    }

    public synchronized void setPlayList(List<SongInfo> list) {
        songs.clear();
        songs.addAll(list);
    }

    public synchronized boolean hasSong(String id) {
        return indexOf(id) >= 0;
    }

    public synchronized int indexOf(String id) {
        for (int i = 0; i < songs.size(); i++) {
            if (java.util.Objects.equals(songs.get(i).getSongId(), id)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized SongInfo getSong(int index) {
        return index >= 0 && index < songs.size() ? songs.get(index) : null;
    }

    public synchronized int size() {
        return songs.size();
    }
}
