/*
 * Shows a dialog activity that recommends one app. It takes an AppRecom from the launching intent
 * or from saved state. When none is given, it loads a RecommendList on TaskExecutors.POOL, feeds
 * it to Recommender's recomPool and picks one, keeping the card hidden until then. bindViews fills
 * the icon, title, a fixed rating and the description, then wires the close and install actions.
 * The install path marks the pick clicked and opens the market through NetUtils.
 * onSaveInstanceState keeps the pick so a recreated activity shows the same app, and a star
 * animation loops alongside while the activity lives.
 */
package com.afollestad.materialdialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.NetUtils;

import app.recommend.RecommendLoader;
import app.recommend.Recommender;
import app.recommend.bean.RecommendList;
import app.recommend.task.TaskExecutors;
import com.bumptech.glide.Glide;

import com.afollestad.materialdialogs.bean.AppRecom;
import com.afollestad.materialdialogs.view.StarView;
import com.apprecommend.R;

/**
 * 显示推荐App的Dialog
 */
public class AppInstallDialogActivity extends Activity {
    public AppRecom appRecom;
    public Handler handler = new Handler();
    public StarView starView;

    /**
     * Adds 25 stars per run and reposts every 200 ms. Reaching 100 stars clears the handler,
     * including the run just posted.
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
    public View cardView;

    public static void start(Activity activity, AppRecom appRecom) {
        try {
            Intent intent = new Intent(activity, AppInstallDialogActivity.class);
            // The extra is stored under the key "recommendBean", the same key that onCreate and
            // onSaveInstanceState read and write.
            intent.putExtra("recommendBean", (Parcelable) appRecom);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.app_fade_in, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.app_fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back also triggers a recommender refresh, as the close and install actions do.
        super.onBackPressed();
        Recommender.getInstance().refresh();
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
            setContentView(R.layout.recommend_dialog_activity);

            // On recreation the saved pick wins over the intent extra. If none was saved, appRecom
            // is null and a fresh pick is loaded.
            if (savedInstanceState == null) {
                appRecom = getIntent().getParcelableExtra("recommendBean");
            } else {
                appRecom = savedInstanceState.getParcelable("recommendBean");
            }
            this.cardView = findViewById(R.id.dialog_cardview);

            // With no pick available, the card is hidden and one is loaded in the background. If
            // the load or pick fails, null comes back and only the stars remain visible.
            if (appRecom == null) {
                this.cardView.setVisibility(View.GONE);
                new AsyncTask<Void, Void, AppRecom>() {
                    @Override
                    protected AppRecom doInBackground(Void... params) {
                        try {
                            RecommendList recommendList = RecommendLoader.load();
                            if (recommendList != null) {
                                // The loaded list is handed to the shared pool before picking, so
                                // the pick comes from fresh data.
                                Recommender.getInstance().recomPool.setList(recommendList.list);
                                return Recommender.getInstance().recomPool.pick();
                            }
                        } catch (Throwable e) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(AppRecom post) {
                        super.onPostExecute(post);
                        // The task is not tied to the activity lifecycle, so this check stops
                        // binding views into a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        if (post != null) {
                            cardView.setVisibility(View.VISIBLE);
                            appRecom = post;
                            bindViews();
                        }
                    }
                }.executeOnExecutor(TaskExecutors.POOL);
            } else {
                bindViews();
            }
            // starView must be assigned before the post, because starRunnable dereferences it
            // without a null check.
            starView = findViewById(R.id.star_view);
            handler.postDelayed(starRunnable, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any setup failure, including one in bindViews, closes the dialog.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (starView != null) {
            starView.release();
            starView = null;
        }
        handler.removeCallbacksAndMessages(null);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present, so a recreation before the background pick arrives repeats the
        // load.
        if (appRecom != null) {
            outState.putParcelable("recommendBean", appRecom);
        }
    }

    /**
     * Requires a non-null appRecom. It is called directly from onCreate or from onPostExecute once
     * a pick arrives, and it ends with a refresh, so one dialog can refresh several times.
     */
    public final void bindViews() {
        View close = findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close passes the package to NetUtils.saveTimestamp but never marks the recommendation clicked; only
                // ctaClickListener does that.
                NetUtils.saveTimestamp(appRecom.package_name, NetUtils.timestamp());
                finish();
                Recommender.getInstance().refresh();
            }
        });
        ImageView mAppIconImg = findViewById(R.id.recom_app_icon);
        // An empty or null icon_url skips Glide and leaves the layout's own image. The load is
        // tied to Recommender.context rather than to this activity.
        if (!TextUtils.isEmpty(appRecom.icon_url)) {
            Glide.with(Recommender.context).load(appRecom.icon_url).placeholder(R.drawable.recom_app_white_bg).into(mAppIconImg);
        }
        // Tapping the icon acts exactly like the install button.
        mAppIconImg.setOnClickListener(ctaClickListener);

        TextView mAppNameView = findViewById(R.id.iv_app_name);
        mAppNameView.setText(appRecom.title);

        StarLeveView mAppStarView = findViewById(R.id.recom_app_star);
        // The rating is always 5, whatever the pick.
        mAppStarView.setRating(5);

        TextView mAppDescriptionView = findViewById(R.id.recom_app_desc);
        mAppDescriptionView.setText(appRecom.description);

        TextView installButton = findViewById(R.id.recom_cta_tv);
        installButton.setOnClickListener(ctaClickListener);

        Recommender.getInstance().refresh();
    }

    /**
     * Shared by the icon and the install button. It marks the pick as clicked in the pool, passes
     * the package to NetUtils.saveTimestamp and NetUtils.openMarket, then finishes and refreshes.
     */
    public View.OnClickListener ctaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // appRecom is read at click time, so the action uses whichever pick bindViews bound
            // last.
            NetUtils.saveTimestamp(appRecom.package_name, NetUtils.timestamp());
            Recommender.getInstance().recomPool.markClicked(appRecom);
            NetUtils.openMarket(appRecom.package_name);
            finish();
            Recommender.getInstance().refresh();
        }
    };
}
