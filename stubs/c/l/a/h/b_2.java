// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the player control type handed out by the entry.
package c.l.a.h;

public interface b_2 {
}
