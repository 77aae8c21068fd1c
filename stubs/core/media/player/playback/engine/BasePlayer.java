// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the playback engine type.
package core.media.player.playback.engine;

public interface BasePlayer {
}
