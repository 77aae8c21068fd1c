/*
 * Runs the launch screen. While the stored flag still reads true, it clears the flag and shows a
 * start layout with a start button and a tappable privacy line. On later launches it shows a plain
 * splash and opens MainActivity after one second. The start button passes this activity to
 * UpdateManager as the UpdateCallback, so navigation happens either at once or in onCheckDone.
 * Every exit opens MainActivity with a fade-in and calls finish, which adds a fade-out.
 */
package com.dorrirel.gomusicdownload.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.fragment.BaseActivity;
import app.api.UpdateManager;
import support.util.NetUtils;

import com.dorrirel.gomusicdownload.App;
import com.dorrirel.gomusicdownload.MainActivity;
import com.facebook.adds.AdUnits;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity implements UpdateManager.UpdateCallback {
    /**
     * Both views are found only on the first-launch path; on the other path they stay null, which
     * is why onCheckStart checks them.
     */
    public ProgressBar loadingProgress;
    public TextView downloadStartButton;

    @Override
    public void finish() {
        // Setting the exit animation here gives every path that calls finish the same fade-out.
        overridePendingTransition(0, R.anim.app_fade_out);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested before any layout is set, and 102 is the request code passed
        // along.
        NetUtils.checkPermissions(this, 102);

        // Any throwable from the ad placement setup is only printed, so the splash still goes on
        // if that setup fails.
        try {
            AdUnits.setBannerPlacement("YOUR_PLACEMENT_ID_1");
            AdUnits.setInterstitialPlacement("YOUR_PLACEMENT_ID_2");
            AdUnits.setNativePlacement("YOUR_PLACEMENT_ID_3");
            AdUnits.setRewardedPlacement("YOUR_PLACEMENT_ID_4");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The default of true sends a fresh install with no stored value down the first-launch
        // path.
        boolean showStart = App.preferences.getBoolean("spl22ahs", true);

        if (showStart) {
            // The flag is cleared before the start screen is built, so later launches skip it even
            // if the user never taps start.
            App.preferences.edit().putBoolean("spl22ahs", false).apply();
            setContentView(R.layout.splash_start_layout);
            loadingProgress = findViewById(R.id.loading_progress);
            downloadStartButton = findViewById(R.id.download_start_btn);

            downloadStartButton.setOnClickListener(v -> {
                // A false return means no update is pending, so navigation happens now; otherwise
                // it waits for onCheckDone. The weak reference keeps the pending check from
                // holding the activity.
                if (!UpdateManager.checkUpdateWithCallback(App.context, new WeakReference<>(SplashActivity.this))) {
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(0, R.anim.app_fade_in);
                    finish();
                }
            });

            try {
                SpannableStringBuilder builder = new SpannableStringBuilder(App.context.getString(R.string.privcy_text));
                ClickableSpan termsLink = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);

                            // Opens the policy page in whatever app handles ACTION_VIEW;
                            // startActivity throws when there is no such app, and the catch
                            // swallows that.
                            intent.setData(Uri.parse("https://policy.example/2020/04/privacy-policy.html"));
                            SplashActivity.this.startActivity(intent);
                        } catch (Throwable t) {
                        }
                    }

                    // Draws the link in the primary color with an underline instead of the default
                    // link styling.
                    public void updateDrawState(TextPaint drawState) {
                        super.updateDrawState(drawState);
                        drawState.setColor(getResources().getColor(R.color.colorPrimary));
                        drawState.setUnderlineText(true);
                    }
                };
                // The span runs from 0 to the full string length, so the whole privacy text is one
                // link.
                builder.setSpan(termsLink, 0, App.context.getString(R.string.privcy_text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView clickableText = findViewById(R.id.privacy_text_tv);
                // A transparent highlight hides the press color that LinkMovementMethod would
                // otherwise paint over the tapped span.
                clickableText.setHighlightColor(Color.TRANSPARENT);
                clickableText.setText(builder);
                // Without LinkMovementMethod the ClickableSpan would never receive taps.
                clickableText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Throwable t) {
            }
        } else {
            setContentView(R.layout.splash_layout);
            // Repeat launches wait a fixed 1000 ms before opening MainActivity.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(0, R.anim.app_fade_in);
                    finish();
                }
            }, 1000L);
        }
    }

    @Override
    public void onCheckStart() {
        // On the repeat-launch path these views were never looked up, so this call then changes
        // nothing.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        if (downloadStartButton != null) {
            // The label is blanked while the check runs, so the progress bar is the visible state.
            downloadStartButton.setText("");
        }
    }

    @Override
    public void onCheckDone() {
        // This is the same navigation as the no-update branch in the click handler, run once the
        // pending check completes.
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(0, R.anim.app_fade_in);
        finish();
    }

}
