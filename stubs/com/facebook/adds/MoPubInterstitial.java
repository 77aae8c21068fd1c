// Stand-in for the app's MoPub interstitial glue: never loads, never shows.
package com.facebook.adds;

import android.app.Activity;

public class MoPubInterstitial {
    /** The interstitial: never loaded, so null. */
    public Interstitial interstitial;

    public void load(Activity activity) {
    }

    public void show() {
    }

    public static class Interstitial {
        public boolean isReady() {
            return false;
        }
    }
}
