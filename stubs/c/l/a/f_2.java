// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the app config base class; its defaults change nothing.
package c.l.a;

import android.content.Context;

public abstract class f_2 {
    public void a(Context context, e_2 builder) {
    }

    public void a(Context context, c.l.a.n.d_2 registry) {
    }

    public c.l.a.k.e_2.d_2 a() {
        return null;
    }
}
