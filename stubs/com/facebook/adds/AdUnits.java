// Stand-in for the app's ad placement settings: only keeps the ids, no ad is loaded with them.
package com.facebook.adds;

public class AdUnits {
    public static String banner, interstitial, nativeAd, rewarded;

    public static void setBannerPlacement(String id) {
        banner = id;
    }

    public static void setInterstitialPlacement(String id) {
        interstitial = id;
    }

    public static void setNativePlacement(String id) {
        nativeAd = id;
    }

    public static void setRewardedPlacement(String id) {
        rewarded = id;
    }
}
