// Stand-in for the app's MoPub ad glue (init, banner, native): delivers no ad.
package com.facebook.adds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.ViewBinder;

public class b_2 {
    /** The loaded native ad: always null. */
    public static Object g;
    public static Context c_4;
    public static Helper d = new Helper();

    public static void a(Context context, String bannerUnit, String nativeUnit, boolean test) {
        c_4 = context;
    }

    /** Runs when a banner loads: never. */
    public static void a(Runnable onBannerLoaded) {
    }

    public static void b() {
    }

    public static class Helper {
        public View getAdView(View layout, ViewGroup parent, Object ad, ViewBinder binder) {
            return null;
        }
    }
}
