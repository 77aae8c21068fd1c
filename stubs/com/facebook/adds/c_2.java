// Stand-in for the app's MoPub interstitial glue: never loads, never shows.
package com.facebook.adds;

import android.app.Activity;

public class c_2 {
    /** The interstitial: never loaded, so null. */
    public Interstitial a;

    public void a(Activity activity) {
    }

    public void a() {
    }

    public static class Interstitial {
        public boolean isReady() {
            return false;
        }
    }
}
