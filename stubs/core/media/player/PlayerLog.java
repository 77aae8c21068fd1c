// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the log switch.
package core.media.player;

import android.util.Log;

public class PlayerLog {
    public static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) {
            Log.d("StarrySky", msg);
        }
    }
}
