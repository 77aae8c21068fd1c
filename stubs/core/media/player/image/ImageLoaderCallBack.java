// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the image loader's result callback.
package core.media.player.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageLoaderCallBack {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable drawable);
}
