// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the image loader interface.
package core.media.player.image;

import android.content.Context;

public interface ImageLoaderStrategy {
    void loadImage(Context context, String url, ImageLoaderCallBack callback);
}
