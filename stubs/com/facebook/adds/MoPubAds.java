// Stand-in for the app's MoPub ad glue (init, banner, native): delivers no ad.
package com.facebook.adds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.ViewBinder;

public class MoPubAds {
    /** The loaded native ad: always null. */
    public static Object nativeAd;
    public static Context context;
    public static Helper helper = new Helper();

    public static void init(Context context, String bannerUnit, String nativeUnit, boolean test) {
        MoPubAds.context = context;
    }

    /** Runs when a banner loads: never. */
    public static void whenBannerLoaded(Runnable onBannerLoaded) {
    }

    public static void loadNativeAd() {
    }

    public static class Helper {
        public View getAdView(View layout, ViewGroup parent, Object ad, ViewBinder binder) {
            return null;
        }
    }
}
