// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the interceptor list run before each song.
package core.media.player.registry;

import core.media.player.intercept.PlayInterceptor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorRegistry {
    public final List<PlayInterceptor> list = new CopyOnWriteArrayList<>();
}
