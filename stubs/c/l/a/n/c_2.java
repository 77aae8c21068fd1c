// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the image loader slot. It keeps the loader; only a notification would use it.
package c.l.a.n;

public class c_2 {
    public c.l.a.j.d_2 a;

    public void a(c.l.a.j.d_2 loader) {
        a = loader;
    }
}
