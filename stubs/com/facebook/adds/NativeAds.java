// Stand-in for the app's native ad glue (Facebook Audience Network): delivers no ad.
package com.facebook.adds;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;

public class NativeAds {
    public static NativeAd getNativeAd() {
        return null;
    }

    public static View createAdView(Context context, NativeAd ad) {
        return null;
    }
}
