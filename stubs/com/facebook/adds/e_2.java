// Stand-in for the app's Vungle ad glue (placements, ad loading): loads nothing, calls nothing back.
package com.facebook.adds;

import android.content.Context;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleNativeAd;

public class e_2 {
    public static Context a;
    /** Interstitial placement. */
    public static String b;
    /** MREC placement. */
    public static String c_4;

    public static void a(String placement, b_2 callback) {
    }

    public static VungleNativeAd a(PlayAdCallback callback) {
        return null;
    }

    public interface b_2 {
        void a();

        void b();
    }
}
