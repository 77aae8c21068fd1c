// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the notification factory. Plain stand-in: no notification is built.
package core.media.player.notification;

public class Notifications {
    public interface Factory {
    }

    public static class SystemFactory {
        public static Factory create() {
            return null;
        }
    }
}
