// Stand-in for the Vungle ads SDK: never initialises, has no ad to play.
package com.vungle.warren;

import android.content.Context;

public class Vungle {
    public static void init(String appId, Context context, InitCallback callback) {
    }

    public static boolean canPlayAd(String placement) {
        return false;
    }

    public static void playAd(String placement, AdConfig config, PlayAdCallback callback) {
    }
}
