// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the player entry. It builds the one player control from the app's config.
package core.media.player;

import android.content.Context;
import core.media.player.control.MediaPlayerImpl;
import core.media.player.control.PlayerControl;
import core.media.player.registry.PlayerRegistry;

public class MediaManager {
    public static boolean initialized;
    public static Context context;
    public static PlayerConfig config;
    private static MediaPlayerImpl control;

    public static synchronized void init() {
        PlayerBuilder builder = new PlayerBuilder();
        PlayerRegistry registry = new PlayerRegistry();
        if (config != null) {
            config.applyOptions(context, builder);
            config.applyRegistry(context, registry);
            config.getNotificationFactory();
        }
        control = new MediaPlayerImpl(registry.interceptorRegistry.list);
    }

    public static synchronized PlayerControl getInstance() {
        if (control == null) {
            init();
        }
        return control;
    }
}
