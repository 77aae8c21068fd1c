// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the playback listener. Callbacks arrive on the main thread.
package core.media.player.control;

import com.lzx.starrysky.provider.SongInfo;

public interface PlaybackListener {
    /** The song is buffering. */
    void onBuffering();

    /** The song played to its end. */
    void onPlayCompletion(SongInfo songInfo);

    /** Playback failed. */
    void onError(int code, String message);

    /** Paused. */
    void onPlayerPause();

    /** Switched to another song. */
    void onMusicSwitch(SongInfo songInfo);

    /** Playing. */
    void onPlayerStart();

    /** Not fired by this player. */
    void d();

    /** Stopped. */
    void onPlayerStop();
}
