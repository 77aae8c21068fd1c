// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the image loader slot. Only a notification would use the loader, and none is shown.
package core.media.player.registry;

import core.media.player.image.ImageLoaderStrategy;

public class ImageLoaderRegistry {
    public void register(ImageLoaderStrategy loader) {
    }
}
