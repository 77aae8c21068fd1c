package lib.recommend.core;

import android.view.View;

/**
 * Delivers an ad view to the ad dialog. App is the provider.
 */
public interface AdProvider {
    void loadAd();

    void destroyAd(AdListener listener);

    void setAdListener(AdListener listener);

    interface AdListener {
        void setAdSize(int width, int height);

        void onLoadSuccess(View adView);
    }
}
