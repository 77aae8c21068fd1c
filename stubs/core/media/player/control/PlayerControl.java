// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the player control type handed out by the entry.
package core.media.player.control;

public interface PlayerControl {
}
