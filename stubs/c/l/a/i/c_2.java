// Stand-in for the StarrySky player library (not served), written from the app's callers:
// an interceptor run before a song starts. It calls the callback to let the song go on.
package c.l.a.i;

import com.lzx.starrysky.provider.SongInfo;

public interface c_2 {
    void a(SongInfo songInfo, a_2 callback);

    interface a_2 {
        void a();
    }
}
