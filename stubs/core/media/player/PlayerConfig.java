// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the app config base class; its defaults change nothing.
package core.media.player;

import android.content.Context;
import core.media.player.notification.Notifications;
import core.media.player.registry.PlayerRegistry;

public abstract class PlayerConfig {
    public void applyOptions(Context context, PlayerBuilder builder) {
    }

    public void applyRegistry(Context context, PlayerRegistry registry) {
    }

    public Notifications.Factory getNotificationFactory() {
        return null;
    }
}
