// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the playback engine type.
package c.l.a.l.c;

public interface c_2 {
}
