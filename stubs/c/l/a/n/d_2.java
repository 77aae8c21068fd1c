// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the registry of interceptors and the image loader.
package c.l.a.n;

public class d_2 {
    public final e_2 a = new e_2();
    public final c_2 b = new c_2();
}
