// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the local engine: one android.media.MediaPlayer for one song.
package core.media.player.playback.engine;

import android.media.MediaPlayer;

public class LocalPlayer implements BasePlayer {
    public final MediaPlayer player = new MediaPlayer();
    public boolean prepared;

    /** Position in ms, 0 when not prepared. */
    public long getPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long duration() {
        return prepared ? player.getDuration() : 0;
    }

    public void release() {
        prepared = false;
        player.release();
    }
}
