// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the interceptor list run before each song.
package c.l.a.n;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class e_2 {
    public final List<c.l.a.i.c_2> a = new CopyOnWriteArrayList<>();
}
