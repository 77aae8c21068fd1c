// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the interceptor chain. It runs the interceptors from index c_4, then hands the song to the player.
package c.l.a.i;

import com.lzx.starrysky.provider.SongInfo;

import java.util.List;

public class b_2 {
    public int c_4;
    private final List<c_2> interceptors;
    private final c.l.a.h.c_2 player;

    public b_2(List<c_2> interceptors, c.l.a.h.c_2 player) {
        this.interceptors = interceptors;
        this.player = player;
    }

    public void a(SongInfo songInfo) {
        if (c_4 < interceptors.size()) {
            interceptors.get(c_4).a(songInfo, new b_2$b(this, songInfo));
        } else {
            c_4 = 0;
            player.start(songInfo);
        }
    }
}
