// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the app config base class; its defaults change nothing.
package core.media.player;

import android.content.Context;

public abstract class PlayerConfig {
    public void applyOptions(Context context, PlayerBuilder builder) {
    }

    public void applyRegistry(Context context, core.media.player.registry.PlayerRegistry registry) {
    }

    public core.media.player.notification.Notifications.Factory getNotificationFactory() {
        return null;
    }
}
