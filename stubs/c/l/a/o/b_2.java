// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the log switch.
package c.l.a.o;

import android.util.Log;

public class b_2 {
    public static boolean a = true;

    public static void a(String msg) {
        if (a) {
            Log.d("StarrySky", msg);
        }
    }
}
