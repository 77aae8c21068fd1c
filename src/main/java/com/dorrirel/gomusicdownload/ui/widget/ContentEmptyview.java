/*
 * Switches a content area between three states: nothing shown, an error message, or a loading
 * spinner. The two child views are found once in onFinishInflate, so hideAll, showError and
 * showLoading must run only after inflation, or the fields are still null.
 */
package com.dorrirel.gomusicdownload.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

public class ContentEmptyview extends FrameLayout {
    public TextView errorText;
    public ProgressBar progressBar;

    public ContentEmptyview(Context context) {
        super(context);
    }

    public ContentEmptyview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentEmptyview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContentEmptyview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A child without the expected id leaves its field null, and the show and hide methods
        // would then fail.
        errorText = findViewById(R.id.errror_tv);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void hideAll() {
        errorText.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * The spinner is hidden here and the error is hidden in showLoading, so the two are never
     * visible together.
     */
    public void showError(String text) {
        errorText.setVisibility(VISIBLE);
        errorText.setText(text);
        progressBar.setVisibility(GONE);
    }

    public void showLoading() {
        errorText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }
}
