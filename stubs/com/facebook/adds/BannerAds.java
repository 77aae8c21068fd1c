// Stand-in for the app's banner ad glue: delivers no ad.
package com.facebook.adds;

import android.view.View;

public class BannerAds {
    public static View getAdView() {
        return null;
    }
}
