// Stand-in for the Vungle ads SDK's InitCallback interface.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException e);

    void onAutoCacheAdAvailable(String placement);
}
