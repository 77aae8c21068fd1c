// Stand-in for the app's ad placement settings: no ad is loaded, so the ids are not kept.
package com.facebook.adds;

public class AdUnits {
    public static void setBannerPlacement(String id) {
    }

    public static void setInterstitialPlacement(String id) {
    }

    public static void setNativePlacement(String id) {
    }

    public static void setRewardedPlacement(String id) {
    }
}
