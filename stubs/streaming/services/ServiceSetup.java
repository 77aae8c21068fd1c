// Stand-in for the extractor/download library's one-time set-up: this stand-in has nothing to set up.
package streaming.services;

import android.content.Context;

public class ServiceSetup {
    public static void init(Context c) {
    }
}
