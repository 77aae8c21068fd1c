// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the player entry. It builds the one player control from the app's config.
package c.l.a;

import android.content.Context;

public class c_2 {
    public static boolean o;
    public static Context p;
    public static f_2 q;
    private static c.l.a.h.c_2 control;

    public static synchronized void a() {
        e_2 builder = new e_2();
        c.l.a.n.d_2 registry = new c.l.a.n.d_2();
        if (q != null) {
            q.a(p, builder);
            q.a(p, registry);
            q.a();
        }
        control = new c.l.a.h.c_2(registry.a.a);
    }

    public static synchronized c.l.a.h.b_2 b() {
        if (control == null) {
            a();
        }
        return control;
    }
}
