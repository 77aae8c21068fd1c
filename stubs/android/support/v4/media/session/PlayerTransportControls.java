// Stand-in for the StarrySky player library's session controls (not served): transport controls that
// call the player directly. A real MediaSessionCompat's controls never reach the session on the
// Robolectric host. This class sits in androidx.media's package because the base constructor is
// package-private.
package android.support.v4.media.session;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.RatingCompat;
import core.media.player.control.MediaPlayerImpl;

public class PlayerTransportControls extends MediaControllerCompat.TransportControls {
    private final MediaPlayerImpl player;

    public PlayerTransportControls(MediaPlayerImpl player) {
        this.player = player;
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(long pos) {
        player.seekTo(pos);
    }

    public void skipToNext() {
        player.next();
    }

    public void skipToPrevious() {
        player.previous();
    }

    // Not used by the app: no-ops.
    public void prepare() {
    }

    public void prepareFromMediaId(String mediaId, Bundle extras) {
    }

    public void prepareFromSearch(String query, Bundle extras) {
    }

    public void prepareFromUri(Uri uri, Bundle extras) {
    }

    public void playFromMediaId(String mediaId, Bundle extras) {
    }

    public void playFromSearch(String query, Bundle extras) {
    }

    public void playFromUri(Uri uri, Bundle extras) {
    }

    public void skipToQueueItem(long id) {
    }

    public void fastForward() {
    }

    public void rewind() {
    }

    public void setRating(RatingCompat rating) {
    }

    public void setRating(RatingCompat rating, Bundle extras) {
    }

    public void setCaptioningEnabled(boolean enabled) {
    }

    public void setRepeatMode(int repeatMode) {
    }

    public void setShuffleMode(int shuffleMode) {
    }

    public void sendCustomAction(PlaybackStateCompat.CustomAction customAction, Bundle args) {
    }

    public void sendCustomAction(String action, Bundle args) {
    }
}
