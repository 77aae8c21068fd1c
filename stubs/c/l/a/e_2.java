// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the config builder. The values are kept; no notification is shown and no stream cache is made.
package c.l.a;

public class e_2 {
    public boolean d, e;
    public String f;
}
