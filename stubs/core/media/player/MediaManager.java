// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the player entry. It builds the one player control from the app's config.
package core.media.player;

import android.content.Context;

public class MediaManager {
    public static boolean initialized;
    public static Context context;
    public static PlayerConfig config;
    private static core.media.player.control.MediaPlayerImpl control;

    public static synchronized void init() {
        PlayerBuilder builder = new PlayerBuilder();
        core.media.player.registry.PlayerRegistry registry = new core.media.player.registry.PlayerRegistry();
        if (config != null) {
            config.applyOptions(context, builder);
            config.applyRegistry(context, registry);
            config.getNotificationFactory();
        }
        control = new core.media.player.control.MediaPlayerImpl(registry.interceptorRegistry.list);
    }

    public static synchronized core.media.player.control.PlayerControl getInstance() {
        if (control == null) {
            init();
        }
        return control;
    }
}
