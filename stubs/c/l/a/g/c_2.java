// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the session client: transport controls that drive the player, and its playback state.
package c.l.a.g;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.PlayerTransportControls;

public class c_2 {
    public MediaControllerCompat.TransportControls h;
    private final c.l.a.h.c_2 player;

    public c_2(c.l.a.h.c_2 player) {
        this.player = player;
        h = new PlayerTransportControls(player);
    }

    public PlaybackStateCompat d() {
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;
        if (player.d()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        if (player.hasPrevious()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        return new PlaybackStateCompat.Builder()
                .setState(player.c(), player.position(), 1f)
                .setActions(actions)
                .build();
    }
}
