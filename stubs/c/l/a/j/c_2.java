// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the image loader's result callback.
package c.l.a.j;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface c_2 {
    void a(Bitmap bitmap);

    void a(Drawable drawable);
}
