/*
 * Robolectric tests of SplashActivity's privacy link and start button, and of UpdateManager's
 * update check. The start button must start nothing at once, show progress with an empty label,
 * then open MainActivity and finish. The check is refused with no SIM country or while roaming.
 * With App.updateInfo already set, it calls start then done and keeps that object. Tests share the
 * static App.updateInfo, cleared after each test, and the telephony shadow from phone().
 */
package com.dorrirel.gomusicdownload.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.api.UpdateManager;
import app.lyrics.UpdateInfo;
import com.dorrirel.gomusicdownload.App;
import com.dorrirel.gomusicdownload.MainActivity;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The start screen's privacy link and start button with the update check. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Shadow of the telephony service reached from App.context; the tests set SIM country and
     * roaming on it.
     */
    static ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @After
    public void tearDown() {
        // Static and set by updateCheckSkipConditions; clearing it keeps that kept info from
        // changing another test's check.
        App.updateInfo = null;
    }

    @Test
    public void privacyTextOpensPolicyPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read with default true, so false here means starting the screen stored false under this
        // key.
        assertFalse(App.preferences.getBoolean("spl22ahs", true));
        TextView privacy = splash.findViewById(R.id.privacy_text_tv);
        Spanned text = (Spanned) privacy.getText();
        // Assumes at least one clickable span; an empty array would throw here.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(privacy);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
    }

    @Test
    public void startWaitsForUpdateCheckThenOpensMainScreen() throws Exception {
        phone().setSimCountryIso("us");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash).clearNextStartedActivities();
        splash.findViewById(R.id.download_start_btn).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Up to 200 rounds of a 25 ms sleep plus a main-looper drain, about 5 s, for the progress
        // bar to appear.
        for (int i = 0; i < 200 && splash.loadingProgress.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, splash.loadingProgress.getVisibility());
        assertEquals("", splash.downloadStartButton.getText().toString());
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            // Each round also moves the looper clock 50 ms, so delayed main-thread tasks up to 10
            // s in total get run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the update source's address is hidden: the check fails and keeps nothing
        assertNull(App.updateInfo);
    }

    @Test
    public void updateCheckSkipConditions() throws Exception {
        final List<String> calls = new ArrayList<>();
        UpdateManager.UpdateCallback callback = new UpdateManager.UpdateCallback() {
            public void onCheckStart() { calls.add("start"); }
            public void onCheckDone() { calls.add("done"); }
        };
        // The local callback keeps the referent strongly reachable; without it the weak reference
        // could clear and no calls would be recorded.
        WeakReference<UpdateManager.UpdateCallback> ref = new WeakReference<>(callback);
        assertFalse(UpdateManager.checkUpdateWithCallback(App.context, ref));
        phone().setSimCountryIso("us");
        phone().setIsNetworkRoaming(true);
        assertFalse(UpdateManager.checkUpdateWithCallback(App.context, ref));
        phone().setIsNetworkRoaming(false);

        // info kept from the check at start is used as it is
        UpdateInfo kept = new UpdateInfo();
        App.updateInfo = kept;
        assertTrue(UpdateManager.checkUpdateWithCallback(App.context, ref));
        for (int i = 0; i < 200 && calls.size() < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("[start, done]", calls.toString());
        // Same object, not a copy or a fresh result.
        assertSame(kept, App.updateInfo);
    }
}
