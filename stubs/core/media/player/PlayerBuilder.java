// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the config builder. The values are kept; no notification is shown and no stream cache is made.
package core.media.player;

public class PlayerBuilder {
    public boolean openNotification, openCache;
    public String cacheDir;
}
