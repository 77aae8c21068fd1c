// Stand-in for the app's Facebook Audience Network ad glue (init, interstitial, bottom-sheet banner):
// delivers no ad.
package com.facebook.adds;

import android.content.Context;
import android.view.View;

public class a_2 {
    public static void a(Context context, String p1, String p2, String p3, String p4, String p5, String p6) {
    }

    /** Whether an interstitial is ready: never. */
    public static boolean c() {
        return false;
    }

    public static void d() {
    }

    public static View a(Context context) {
        return null;
    }

    public static void a(String placement) {
    }
}
