// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the image loader interface.
package c.l.a.j;

import android.content.Context;

public interface d_2 {
    void a(Context context, String url, c_2 callback);
}
