/*
 * Drives the rating screen and the ad dialog under Robolectric and judges them by what they leave
 * behind: messages logged under the AppUtils tag, activities they start, and view state. The
 * rating test relies on preferences and the static RatingActivity.requested flag carrying over
 * from one step to the next, so its assertions have to run in this order. The ad test swaps the
 * Recommender's ad loader for a stub that keeps the listener it is given, so the test itself can
 * deliver an ad view.
 */
package com.afollestad.materialdialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.recommend.Recommender;
import com.apprecommend.R;
import com.dorrirel.gomusicdownload.App;
import lib.recommend.core.AdProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The rating screen and the ad dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivitiesTest {
    /**
     * Collects every message logged under the AppUtils tag, in order, and returns it in
     * List.toString form such as "[rating reject]". A whole sequence of reports can then be
     * compared in one assertion.
     */
    static String reported() {
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppUtils")) got.add(item.msg);
        return got.toString();
    }

    @Test
    public void ratingReportsFiveStarsOrRejection() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
        // not asked for: shown until it was shown pop_total_count (2) times or the app was rated
        assertTrue(RatingActivity.shouldShow(App.context));
        // Each pass builds a fresh rating screen, sets the bar and clicks the second child of the
        // bar's parent. Four stars is reported as a rejection and five as five_start, in that
        // order.
        for (float stars : new float[]{4, 5}) {
            RatingActivity rating = Robolectric.buildActivity(RatingActivity.class).setup().get();
            rating.ratingBar.setRating(stars);
            ((ViewGroup) rating.ratingBar.getParent()).getChildAt(1).performClick();
        }
        assertEquals("[rating reject, rating five_start]", reported()); // through the listener App.onCreate sets
        // The five-star report also opened this package's store page through a market: link,
        // started from the application context.
        assertEquals("market://details?id=" + App.context.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Once five stars were given, the screen is no longer offered.
        assertFalse(RatingActivity.shouldShow(App.context));
        // Clearing the shown count leaves the rating as the only thing that can still hide the
        // screen.
        prefs.edit().putInt("pop_count", 0).apply();
        assertFalse(RatingActivity.shouldShow(App.context)); // rated
        RatingActivity.requested = true; // asked for from the menu
        assertTrue(RatingActivity.shouldShow(App.context));

        // Clicking the third child of the bar's parent, with no rating set, adds one more
        // rejection.
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class).setup().get();
        ((ViewGroup) rating.ratingBar.getParent()).getChildAt(2).performClick();
        assertEquals("[rating reject, rating five_start, rating reject]", reported());
    }

    @Test
    public void adDialogStarsStopAtHundredAndBackClosesUntilAdShows() {
        // A one-slot array lets the anonymous provider pass the listener it receives back to the
        // test. destroyAd empties the slot.
        final AdProvider.AdListener[] listener = new AdProvider.AdListener[1];
        Recommender.getInstance().adLoader = new AdProvider() {
            public void loadAd() { }
            public void destroyAd(AdListener l) { listener[0] = null; }
            public void setAdListener(AdListener l) { listener[0] = l; }
        };
        // AdDialogActivity.start needs a host activity. The intent it starts is popped from the
        // host and used to build the dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdDialogActivity.start(host);
        AdDialogActivity dialog = Robolectric.buildActivity(AdDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // After three simulated seconds the star count has stopped at 100.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(100, dialog.starView.getStarNums());
        // With no ad delivered, the close button stays hidden and back finishes the dialog.
        assertEquals(View.GONE, dialog.closeView.getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isFinishing());

        // A second dialog is built directly, and the ad is delivered through whatever listener the
        // stub last received.
        dialog = Robolectric.buildActivity(AdDialogActivity.class).setup().get();
        View ad = new View(App.context);
        listener[0].onLoadSuccess(ad); // the provider delivers an ad view
        assertSame(ad, dialog.adContainer.getChildAt(0));
        assertEquals(View.VISIBLE, dialog.closeView.getVisibility());
        // Once the ad is showing, back no longer finishes the dialog, but the now-visible close
        // button does.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.closeView.performClick();
        assertTrue(dialog.isFinishing());
    }
}
