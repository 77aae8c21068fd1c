// Stand-in for the app's Vungle ad glue (placements, ad loading): loads nothing, calls nothing back.
package com.facebook.adds;

import android.content.Context;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleNativeAd;

public class VungleAds {
    public static Context context;
    /** Interstitial placement. */
    public static String interstitialPlacement;
    /** MREC placement. */
    public static String mrecPlacement;

    public static void loadAd(String placement, LoadCallback callback) {
    }

    public static VungleNativeAd getNativeAd(PlayAdCallback callback) {
        return null;
    }

    public interface LoadCallback {
        void onAdLoaded();

        void onAdFailed();
    }
}
