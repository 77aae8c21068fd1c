// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the notification factory. Plain stand-in: no notification is built.
package c.l.a.k;

public class e_2 {
    public interface d_2 {
    }

    public static class e {
        public static d_2 a() {
            return null;
        }
    }
}
