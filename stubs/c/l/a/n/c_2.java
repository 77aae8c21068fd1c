// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the image loader slot. Only a notification would use the loader, and none is shown.
package c.l.a.n;

public class c_2 {
    public void a(c.l.a.j.d_2 loader) {
    }
}
