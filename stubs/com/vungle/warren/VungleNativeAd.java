// Stand-in for the Vungle ads SDK's VungleNativeAd interface (no implementation ever exists).
package com.vungle.warren;

import android.view.View;

public interface VungleNativeAd {
    View renderNativeView();

    void finishDisplayingAd();
}
