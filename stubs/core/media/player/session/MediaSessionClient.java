// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the session client: transport controls that drive the player, and its playback state.
package core.media.player.session;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.PlayerTransportControls;
import core.media.player.control.MediaPlayerImpl;

public class MediaSessionClient {
    public MediaControllerCompat.TransportControls transportControls;
    private final MediaPlayerImpl player;

    public MediaSessionClient(MediaPlayerImpl player) {
        this.player = player;
        transportControls = new PlayerTransportControls(player);
    }

    public PlaybackStateCompat getPlaybackState() {
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;
        if (player.hasNext()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        if (player.hasPrevious()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        return new PlaybackStateCompat.Builder()
                .setState(player.getState(), player.position(), 1f)
                .setActions(actions)
                .build();
    }
}
