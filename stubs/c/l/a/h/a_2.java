// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the playback listener. Callbacks arrive on the main thread.
package c.l.a.h;

import com.lzx.starrysky.provider.SongInfo;

public interface a_2 {
    /** The song is buffering. */
    void a();

    /** The song played to its end. */
    void a(SongInfo songInfo);

    /** Playback failed. */
    void a(int code, String message);

    /** Paused. */
    void b();

    /** Switched to another song. */
    void b(SongInfo songInfo);

    /** Playing. */
    void c();

    /** Not fired by this player. */
    void d();

    /** Stopped. */
    void e();
}
