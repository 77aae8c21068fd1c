// Stand-in for the extractor/download library's one-time set-up: this stand-in has nothing to set up.
package c.k.a;

import android.content.Context;

public class p {
    public static void a(Context c) {
    }
}
