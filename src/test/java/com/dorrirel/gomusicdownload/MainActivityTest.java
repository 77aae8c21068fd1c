/*
 * Checks the main screen's toolbar menu with and without the third playback setting, and the
 * recommendation card that its promo item opens. The second test serves a one-app recommendation
 * list from a local MockWebServer and points RecommendLoader at it. It then waits for the
 * Recommender's pool to fill before building the main screen. The loader URL and the pool are
 * static state shared between tests, so tearDown resets both and stops the server after every
 * test.
 */
package com.dorrirel.gomusicdownload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.PlaybackSettings;
import app.recommend.RecommendLoader;
import app.recommend.Recommender;
import com.afollestad.materialdialogs.AdDialogActivity;
import com.afollestad.materialdialogs.AppInstallDialogActivity;
import com.afollestad.materialdialogs.RatingActivity;
import com.dorrirel.gomusicdownload.ui.SearchActivity;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's menu, and the recommendation its promo item opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Intents started through the application context, rather than through an activity, are read
     * from this object's shadow.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        RecommendLoader.url = "";
        Recommender.getInstance().recomPool.setList(null);
        server.shutdown();
    }

    /**
     * Idles first so that work posted while the screen was set up has run. Only then is the menu
     * read, from the toolbar view.
     */
    static Menu menu(MainActivity main) {
        ShadowLooper.idleMainLooper();
        return ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void menuWithNoSettingOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = menu(main);
        // Index 1 is the promo item. With no setting on, it and Rate us stay hidden.
        assertFalse(menu.getItem(1).isVisible());
        assertFalse(menu.findItem(R.id.action_rate_us).isVisible());

        // Each performIdentifierAction acts as a tap on that item. getNextStartedActivity pops the
        // intent it returns, so each check sees only the intent its own action started.
        menu.performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Share goes through a chooser, and the wrapped send intent carries the store link for
        // this package.
        menu.performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingOnShowsRateUsAndPromoThatOpensRecommendation() throws Exception {
        // Every request gets the same list, holding the one app Tunes, whatever its path.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setBody("{\"list\":[{\"icon_url\":\"\",\"title\":\"Tunes\","
                        + "\"description\":\"Best app\",\"package_name\":\"com.tunes\",\"weight\":3}]}");
            }
        });
        // Port 0 picks a free port on the loopback address, and the server's URL becomes the
        // loader's source.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        RecommendLoader.url = server.url("/list").toString();
        Recommender.getInstance().refresh();
        // Polls up to 200 times at 25 ms, about five seconds in all, for the pool to receive the
        // list. If it never does, the loop just ends and the assertions below fail.
        for (int i = 0; i < 200 && Recommender.getInstance().recomPool.isEmpty(); i++) {
            Thread.sleep(25);
        }
        // Turning the third setting on makes Rate us visible and puts the small recommendation
        // view into the activity's content.
        PlaybackSettings.setThirdEnabled(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        assertNotNull(content.findViewById(com.apprecommend.R.id.small_recomon));
        Menu menu = menu(main);
        assertTrue(menu.findItem(R.id.action_rate_us).isVisible());

        // Rate us starts the rating screen through the application context, so its intent is read
        // from the app's shadow.
        menu.performIdentifierAction(R.id.action_rate_us, 0);
        assertEquals(RatingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The promo item's action view opens the install card for the one recommended app.
        menu.getItem(1).getActionView().performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(AppInstallDialogActivity.class.getName(), card.getComponent().getClassName());
        AppInstallDialogActivity dialog = Robolectric.buildActivity(AppInstallDialogActivity.class, card).setup().get();
        assertEquals("Tunes", ((TextView) dialog.findViewById(com.apprecommend.R.id.iv_app_name)).getText().toString());
        assertEquals("Best app", ((TextView) dialog.findViewById(com.apprecommend.R.id.recom_app_desc)).getText().toString());
        assertEquals(5, ((ViewGroup) dialog.findViewById(com.apprecommend.R.id.recom_app_star)).getChildCount());

        // The call to action opens a link ending in the app's package id and finishes the card.
        dialog.findViewById(com.apprecommend.R.id.recom_cta_tv).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getData().toString().endsWith("id=com.tunes"));
        assertTrue(dialog.isFinishing());

        // the clicked app is not offered again: the promo now opens the ad dialog
        ShadowLooper.idleMainLooper();
        // The looper was idled first so that work posted by the click has run before the promo is
        // tapped again.
        menu.getItem(1).getActionView().performClick();
        assertEquals(AdDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
