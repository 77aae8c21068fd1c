// Stand-in for the app's Vungle init callback: ignores every result.
package com.facebook.adds;

import com.vungle.warren.InitCallback;
import com.vungle.warren.error.VungleException;

public class d_2 implements InitCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(VungleException e) {
    }

    @Override
    public void onAutoCacheAdAvailable(String placement) {
    }
}
