/*
 * Shows a full-screen dialog activity with a transparent status bar. It hosts an ad loaded through
 * Recommender's adLoader, with a star animation running alongside. onCreate registers this
 * activity as the loader's listener and starts the load. onLoadSuccess places the ad view into
 * adContainer, reveals the close button and sets adLoaded, after which only that button can
 * dismiss the dialog. setAdSize resizes the container and card to match the ad. The lifecycle
 * callbacks pause, restart and finally release the star view, and onDestroy asks the loader to
 * destroy its ad.
 */
package com.afollestad.materialdialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

import lib.recommend.core.AdProvider;
import app.recommend.Recommender;

import com.afollestad.materialdialogs.view.StarView;
import com.apprecommend.R;

/**
 * 显示Ad的Dialog
 */
public class AdDialogActivity extends Activity implements AdProvider.AdListener {
    public ViewGroup adContainer;
    public StarView starView;
    public View closeView;
    public boolean adLoaded = false;
    public Handler handler = new Handler();
    /**
     * Each run adds 25 stars and reposts itself 200 ms later. Once getStarNums reports 100 or
     * more, removeCallbacksAndMessages(null) cancels the repost it just queued, ending the loop.
     */
    public Runnable starRunnable = new Runnable() {
        @Override
        public void run() {
            if (!starView.isRunning()) {
                starView.start();
            }
            starView.addStars(25);
            handler.postDelayed(starRunnable, 200);
            if (starView.getStarNums() >= 100) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    };
    public CardView cardView;

    /**
     * Any launch failure is only logged, and the fade-in applies to this activity entering.
     */
    public static void start(Activity activity) {
        try {
            activity.startActivity(new Intent(activity,  AdDialogActivity.class));
            activity.overridePendingTransition(R.anim.app_fade_in, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade-out replaces the default exit animation.
        overridePendingTransition(0, R.anim.app_fade_out);
    }

    @Override
    public void onBackPressed() {
        // While an ad is shown, back does nothing; the dialog then closes only through the close
        // button.
        if (adLoaded) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            setContentView(R.layout.ad_dialog_activity);
            adContainer = findViewById(R.id.ad_frame);
            starView = findViewById(R.id.star_view);
            // A delay of 0 starts the star loop on the next main-thread message, after
            // setContentView has supplied starView.
            handler.postDelayed(starRunnable, 0);
            // The listener is set before loadAd so the load callbacks reach this activity. Without
            // an adLoader, only the stars show and back still closes the dialog.
            if (Recommender.getInstance().adLoader != null) {
                Recommender.getInstance().adLoader.setAdListener(this);
                Recommender.getInstance().adLoader.loadAd();
            }
            closeView=findViewById(R.id.close_img);
            // Kept hidden until onLoadSuccess has an ad to show.
            closeView.setVisibility(View.GONE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            cardView = findViewById(R.id.dialog_cardview);
        } catch (Throwable e) {
            // A setup failure closes the dialog rather than leaving a half-built screen.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (starView != null) {
            starView.release();
            // Nulling the field makes the later null checks in onPause and onResume skip the
            // released view.
            starView = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (Recommender.getInstance().adLoader != null) {
            // Passes this activity so the loader can tear down the ad it created for it.
            Recommender.getInstance().adLoader.destroyAd(this);
        }
    }

    @Override
    public void onLoadSuccess(View adView) {
        // Ignores a load that completes after the activity has begun finishing.
        if (isFinishing()) {
            return;
        }
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // adLoaded is set only when a container exists, so back stays enabled if the ad
                // could not be placed.
                adLoaded = true;
                closeView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (starView != null) {
            if (starView.isRunning()) {
                starView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (starView != null) {
            starView.start();
        }
    }

    @Override
    public void setAdSize(int w, int h) {
        // Applies the same width and height to both adContainer and cardView layout params; any
        // error is swallowed.
        if (isFinishing()) {
            return ;
        }
        try {
            if (adContainer != null) {
                adContainer.getLayoutParams().width = w;
                adContainer.getLayoutParams().height = h;
            }
            if (cardView != null) {
                cardView.getLayoutParams().width = w;
                cardView.getLayoutParams().height = h;
            }
        } catch (Throwable e) {
        }
    }
}
