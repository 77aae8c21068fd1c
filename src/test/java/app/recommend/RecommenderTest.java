/*
 * Tests the recommendation singleton: loading its list from a local server into the pool, showing
 * and dismissing the floating badge in an activity, and which apps the pool may pick.
 * Recommender.getInstance() is shared by every test, so tearDown clears the loader URL and the
 * pool list to keep the next test from seeing this one's data.
 */
package app.recommend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import base.util.NetUtils;
import com.afollestad.materialdialogs.bean.AppRecom;
import com.apprecommend.R;
import com.dorrirel.gomusicdownload.App;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recommendation list, its pool and the floating badge. */
@RunWith(RobolectricTestRunner.class)
public class RecommenderTest {
    /**
     * A singleton, so its pool persists between tests unless tearDown clears it.
     */
    final Recommender recommender = Recommender.getInstance();

    @After
    public void tearDown() {
        RecommendLoader.url = "";
        recommender.recomPool.setList(null);
    }

    /**
     * Only the package name is set; it is all the pool filters on.
     */
    static AppRecom app(String pkg) {
        AppRecom recom = new AppRecom();
        recom.package_name = pkg;
        return recom;
    }

    /**
     * Polls up to 200 times 25 ms; it does not fail by itself, so the following asserts catch a
     * load that never arrived.
     */
    void awaitLoad() throws InterruptedException {
        for (int i = 0; i < 200 && recommender.recomPool.isEmpty(); i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void loadsListThenBadgeOpensStoreOrCloses() throws Exception {
        recommender.refresh(); // no URL set: nothing is loaded
        // Gives any background load time to finish before checking that nothing arrived.
        Thread.sleep(300);
        assertTrue(recommender.recomPool.isEmpty());

        MockWebServer server = new MockWebServer();
        // Two entries with weights 2 and 1.
        server.enqueue(new MockResponse().setBody("{\"list\":[{\"title\":\"Tunes\",\"package_name\":\"com.tunes\",\"weight\":2},"
                + "{\"title\":\"Beats\",\"package_name\":\"com.beats\",\"weight\":1}]}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        RecommendLoader.url = server.url("/list").toString();
        recommender.refresh();
        awaitLoad();
        server.shutdown();
        assertEquals(2, recommender.recomPool.list.size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each call adds exactly one badge view to the activity's content.
            recommender.showRecommend(activity);
            assertEquals(1, content.getChildCount());
            // Records which list entry the badge shows, as its index.
            seen.add(recommender.recomPool.list.indexOf(((com.afollestad.materialdialogs.SmallAppInstall) content.getChildAt(0)).appRecom) + "");
            // The first round taps the icon to open the store, the second taps close; either
            // removes the badge.
            content.findViewById(i == 0 ? R.id.recommend_icon : R.id.close_icon).performClick();
            assertEquals(0, content.getChildCount());
        }
        // the first opened the store, the second closed; each was shown once
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().startsWith("market://"));
        // Both indices show the second badge picked the other app, not the one clicked first.
        assertTrue(seen.contains("0") && seen.contains("1"));
    }

    @Test
    public void poolPicksOnlyAppsNotOwnInstalledClickedOrClosedToday() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        shadowOf(App.context.getPackageManager()).installPackage(installed);
        RecomPool pool = recommender.recomPool;
        pool.markClicked(app("com.clicked"));
        // "com.closed" was saved an hour ago and "com.old" 25 hours ago, so only the older one is
        // past a day.
        NetUtils.saveTimestamp("com.closed", System.currentTimeMillis() - 3600 * 1000L);
        NetUtils.saveTimestamp("com.old", System.currentTimeMillis() - 25 * 3600 * 1000L);
        List<AppRecom> list = new ArrayList<>();
        // The empty package, the app's own, the installed, the clicked and the recently closed
        // packages are all excluded, leaving "com.old".
        for (String pkg : new String[]{"", App.context.getPackageName(), "com.installed", "com.clicked", "com.closed", "com.old"}) {
            list.add(app(pkg));
        }
        pool.setList(list);
        // Twenty picks make a lucky random choice unlikely to hide an excluded app.
        for (int i = 0; i < 20; i++) {
            assertEquals("com.old", pool.pick().package_name);
        }
    }
}
