// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the play queue.
package c.l.a.m;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<SongInfo> songs = new ArrayList<>();

    public synchronized List<SongInfo> a() {
        return new ArrayList<>(songs);
    }

    public synchronized void a(SongInfo songInfo) {
        if (!c(songInfo.getSongId())) {
            songs.add(songInfo);
        }
    }

    public synchronized void a(List<SongInfo> list) {
        songs.clear();
        songs.addAll(list);
    }

    public synchronized boolean c(String id) {
        return b(id) >= 0;
    }

    public synchronized int b(String id) {
        for (int i = 0; i < songs.size(); i++) {
            if (java.util.Objects.equals(songs.get(i).getSongId(), id)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized SongInfo a(int index) {
        return index >= 0 && index < songs.size() ? songs.get(index) : null;
    }

    public synchronized int b() {
        return songs.size();
    }
}
