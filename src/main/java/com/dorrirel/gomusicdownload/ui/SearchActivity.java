/*
 * Search screen built around a toolbar SearchView that opens expanded. Submitted non-empty queries
 * go to a SearchFragment that is reused if already attached, and the keyboard and focus are
 * dropped after each submit. onCreate also preloads fallback interstitials when the FacebookAds
 * one isn't ready and logs an app event. When the activity finishes, onStop shows at most one
 * interstitial, tried in order: FacebookAds, then a muted Vungle ad, then MoPubInterstitial.
 */
package com.dorrirel.gomusicdownload.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.StringDecoder;
import app.api.PlaybackSettings;
import app.ui.fragment.BaseActivity;
import app.downloads.ui.SearchBackClickListener;
import app.search.fragment.SearchFragment;

import com.dorrirel.gomusicdownload.App;
import com.facebook.adds.MoPubInterstitial;
import com.facebook.adds.VungleAds;
import com.facebook.adds.VunglePlayCallback;
import com.facebook.appevents.AppEventsLogger;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import java.lang.reflect.Field;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    public SearchView searchView;
    /**
     * Last submitted query, set by onQueryTextSubmit and read through getQuery().
     */
    public String query;
    public MoPubInterstitial interstitialAd;
    public SearchFragment searchFragment;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false leaves typing to SearchView's default handling; nothing is searched
        // while typing.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is stored even when empty, but only a non-empty one is recorded, and only once
        // the fragment exists.
        this.query = query;
        if (!TextUtils.isEmpty(query) && searchFragment != null) {
            searchFragment.recordSearch(query);
        }
        clearSearchFocus();
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        // Same secure-window rule as the player screen, tied to PlaybackSettings.isAnyEnabled().
        if (PlaybackSettings.isAnyEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        //title bar
        Toolbar toolbar = findViewById(R.id.search_toolbar);
        toolbar.setNavigationOnClickListener(new SearchBackClickListener(this));
        final MenuItem mSearchMenuItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView = (SearchView) mSearchMenuItem.getActionView();
        // An unlimited max width lets the expanded SearchView span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.onActionViewExpanded();//激活搜索
        searchView.setQueryHint(getString(com.mopub.common.R.string.abc_search_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setFocusableInTouchMode(true);
        searchView.setFocusable(true);
        //修改cursor颜色
        AutoCompleteTextView autoCompleteTextView =
                searchView.findViewById(com.mopub.common.R.id.search_src_text);
        // Sets a custom cursor drawable through TextView's private field. Any failure is ignored
        // and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(autoCompleteTextView, R.drawable.custom_cursor);
        } catch (Exception ignored) {
        }
        // Replaces the submit button's icon through SearchView's private field. On failure the
        // stack trace is printed and the stock icon stays.
        try {
            Field mGoButton = searchView.getClass().getDeclaredField("mGoButton");
            mGoButton.setAccessible(true);
            ImageView mSearchGoBtn = (ImageView) mGoButton.get(searchView);
            mSearchGoBtn.setImageResource(R.drawable.ic_search_white_24dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After recreation the attached fragment is found and reused, so a second SearchFragment
        // is never added to the container.
        searchFragment = findFragment(SearchFragment.class);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            addFragment(R.id.container, searchFragment);
        }
        // The MoPub and Vungle fallbacks are preloaded only when FacebookAds has no ready
        // interstitial; otherwise interstitialAd stays null.
        if (!com.facebook.adds.FacebookAds.isInterstitialReady()) {
            interstitialAd = new MoPubInterstitial();
            interstitialAd.load(this);
            VungleAds.loadAd(VungleAds.interstitialPlacement, null);
        }
        AppEventsLogger facebookLogger = AppEventsLogger.newLogger(App.context);
        Bundle params = new Bundle();
        // Event name, parameter key and value all come from StringDecoder, with the value chosen
        // by PlaybackSettings.isAllEnabled().
        params.putString(StringDecoder.decode(""),
                StringDecoder.decode(PlaybackSettings.isAllEnabled() ? "" : ""));
        facebookLogger.logEvent(StringDecoder.decode(""), params);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The isFinishing() check limits ads to leaving the search screen for good, not to moving
        // it to the background.
        if (isFinishing()) {
            if (com.facebook.adds.FacebookAds.isInterstitialReady()) {
                com.facebook.adds.FacebookAds.showInterstitial();
            } else {
                boolean isShow = false;
                // Vungle is tried only with a non-empty placement that canPlayAd accepts. Any
                // throwable leaves isShow false, so the MoPub fallback gets its turn.
                if (!TextUtils.isEmpty(VungleAds.interstitialPlacement)) {
                    try {
                        final boolean adAvailable = Vungle.canPlayAd(VungleAds.interstitialPlacement);
                        if (adAvailable) {
                            AdConfig overrideConfig = new AdConfig();
                            overrideConfig.setMuted(true);
                            Vungle.playAd(VungleAds.interstitialPlacement, overrideConfig, new VunglePlayCallback());
                            isShow = true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // MoPub is shown only when its interstitial is loaded and ready; the field is then
                // cleared so the same ad can't be shown again.
                if (!isShow && interstitialAd != null && interstitialAd.interstitial != null
                        && interstitialAd.interstitial.isReady()) {
                    interstitialAd.show();
                    interstitialAd = null;
                }
            }
        }
    }

    public String getQuery() {
        return query;
    }

    /**
     * Hides the soft keyboard using the focused view's window token, then clears the SearchView's
     * focus and turns off the focusability enabled in onCreate.
     */
    public void clearSearchFocus() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(),
                    0);
        }
        if (searchView != null) {
            searchView.clearFocus();
            searchView.setFocusableInTouchMode(false);
            searchView.setFocusable(false);
        }
    }
}
