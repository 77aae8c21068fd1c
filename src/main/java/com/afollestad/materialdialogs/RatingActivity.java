/*
 * Builds its own layout in code: a five-star bar with OK and cancel buttons. Each opening adds one
 * to pop_count in the default preferences, which is how shouldShow limits repeats. Every exit goes
 * through finish, which reports onRejected unless a five-star OK has already reported, so each
 * instance makes at most one listener call.
 */
package com.afollestad.materialdialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import base.util.NetUtils;

/**
 * The "rate us" screen: five stars open the store page and report through onFiveStars(); fewer
 * stars, cancel or back report through onRejected().
 */
public class RatingActivity extends Activity {
    /** Set when the user asked for this screen from the menu. */
    public static boolean requested;
    /**
     * Static, so it outlives any single screen; it may be null, and both call sites check for
     * that.
     */
    public static RatingListener listener;

    public interface RatingListener {
        /** Five stars were given. */
        void onFiveStars();

        /** The rating was rejected. */
        void onRejected();
    }

    /** Whether to show it: asked for, or not rated yet and shown fewer times than pop_total_count. */
    public static boolean shouldShow(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, pop_count 0 is below the default total of 2, so the screen appears
        // at most twice unless it is rated; requested skips both checks.
        return requested || (!prefs.getBoolean("rated", false)
                && prefs.getInt("pop_count", 0) < prefs.getInt("pop_total_count", 2));
    }

    public RatingBar ratingBar;
    public boolean reported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Counted on every creation, including recreation after a configuration change, because
        // onCreate runs again then.
        prefs.edit().putInt("pop_count", prefs.getInt("pop_count", 0) + 1).apply();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        // Whole-star steps mean a rating of 5 is reached only by choosing all five stars.
        ratingBar.setStepSize(1.0f);
        root.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below five stars, OK only finishes, and finish then reports a rejection.
                if (ratingBar.getRating() >= 5) {
                    // Set before finish runs, so finish does not also report a rejection.
                    reported = true;
                    if (listener != null) {
                        listener.onFiveStars();
                    }
                    PreferenceManager.getDefaultSharedPreferences(RatingActivity.this).edit()
                            .putBoolean("rated", true).apply();
                    NetUtils.openMarket(getPackageName());
                }
                finish();
            }
        });
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void finish() {
        if (!reported) {
            reported = true;
            if (listener != null) {
                listener.onRejected();
            }
        }
        super.finish();
    }
}
