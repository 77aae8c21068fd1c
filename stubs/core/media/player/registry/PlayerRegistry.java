// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the registry of interceptors and the image loader.
package core.media.player.registry;

public class PlayerRegistry {
    public final InterceptorRegistry interceptorRegistry = new InterceptorRegistry();
    public final ImageLoaderRegistry imageLoaderRegistry = new ImageLoaderRegistry();
}
