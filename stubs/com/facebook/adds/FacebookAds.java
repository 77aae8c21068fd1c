// Stand-in for the app's Facebook Audience Network ad glue (init, interstitial, bottom-sheet banner):
// delivers no ad.
package com.facebook.adds;

import android.content.Context;
import android.view.View;

public class FacebookAds {
    public static void init(Context context, String p1, String p2, String p3, String p4, String p5, String p6) {
    }

    /** Whether an interstitial is ready: never. */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }

    public static View getBannerView(Context context) {
        return null;
    }

    public static void loadInterstitial(String placement) {
    }
}
