/*
 * Tests how an install referrer result changes PlaybackSettings. TestClient answers synchronously:
 * startConnection calls the listener at once with code 0, and getInstallReferrer returns the
 * bundle built from its constructor arguments. connect() drives ReferrerListener directly, while
 * PlayApp lets the app's own startup client bind to a shadowed referrer service. The results
 * depend on the SIM country and roaming flag set through ShadowTelephonyManager and on the codes
 * in App.simConfig, which tearDown resets.
 */
package app.lyrics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import app.api.PlaybackSettings;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.dorrirel.gomusicdownload.App;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The install referrer result switches the playback settings. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerListenerTest {
    /** A referrer client that answers with the given details. */
    static class TestClient extends InstallReferrerClient {
        /**
         * Keyed with the names that ReferrerDetails reads its referrer and timestamps from.
         */
        final Bundle details = new Bundle();
        /**
         * Set by endConnection(); tests read it to learn whether the listener closed the client.
         */
        boolean ended;

        TestClient(String referrer, long begin, long click) {
            details.putString("install_referrer", referrer);
            details.putLong("install_begin_timestamp_seconds", begin);
            details.putLong("referrer_click_timestamp_seconds", click);
        }

        public boolean isReady() { return !ended; }
        /**
         * 0 is InstallReferrerResponse.OK, so the listener goes on to read the details.
         */
        public void startConnection(InstallReferrerStateListener listener) { listener.onInstallReferrerSetupFinished(0); }
        public void endConnection() { ended = true; }
        public ReferrerDetails getInstallReferrer() { return new ReferrerDetails(details); }
    }

    static ShadowTelephonyManager phone() {
        // The shadow lets tests set the SIM country and the roaming flag the listener reads.
        return shadowOf((TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @After
    public void tearDown() {
        // simConfig is static; clearing it keeps one test's codes out of the next.
        App.simConfig = null;
    }

    /**
     * Returns the client so a test can check whether the listener ended the connection.
     */
    static TestClient connect(String referrer, long begin, long click) {
        TestClient client = new TestClient(referrer, begin, click);
        client.startConnection(new ReferrerListener(client));
        return client;
    }

    /** The app on a device whose Play Store answers the referrer service with an ad referrer. */
    public static class PlayApp extends App {
        @Override
        public void onCreate() {
            PackageInfo play = new PackageInfo();
            play.packageName = "com.android.vending";
            play.versionCode = 80837300;
            ServiceInfo service = new ServiceInfo();
            service.packageName = play.packageName;
            service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
            play.services = new ServiceInfo[]{service};
            shadowOf(getPackageManager()).installPackage(play);
            // Binding to this component returns the stub, which answers every request with an
            // "utm_source=ads" referrer, begin 10 and click 5.
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(play.packageName, service.name),
                    new IGetInstallReferrerService.Stub() {
                        public Bundle c(Bundle request) {
                            return new TestClient("utm_source=ads", 10, 5).details;
                        }
                    });
            // Runs after the shadow setup so the app's startup client finds the package and its
            // service.
            super.onCreate();
        }
    }

    @Test
    @Config(application = PlayApp.class)
    public void referrerSwitchesSettingOnceAndEndsClient() {
        phone().setSimCountryIso("z");
        ShadowLooper.idleMainLooper(); // the app's referrer client connects
        // One unbound connection shows that the startup client was ended after its result.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        // This stored flag is what makes the later connect in this test change nothing.
        assertTrue(App.preferences.getBoolean("fetch_receiver", false));
        // With no simConfig codes matching, only the third setting is turned on.
        assertTrue(PlaybackSettings.isThirdEnabled());
        assertFalse(PlaybackSettings.isAllEnabled() || PlaybackSettings.isSecondEnabled());
        // Rereading from preferences shows the setting was persisted, not just held in memory.
        PlaybackSettings.loadSettings(); // as at the next start
        assertTrue(PlaybackSettings.isAnyEnabled());

        // once only: a later referrer under a code that would switch "all" changes nothing
        App.simConfig = new App.SimConfig();
        // In settingsBySimCode a matching codeC turns on "all", so the false below shows the flag
        // blocked it.
        App.simConfig.codeC = "z";
        connect("utm_source=ads", 10, 5);
        assertFalse(PlaybackSettings.isAllEnabled());
    }

    @Test
    public void unusableReferrerDoesNothing() {
        phone().setSimCountryIso("z");
        // An empty referrer, or zero timestamps, leave the client open, store no flag and enable
        // nothing.
        assertFalse(connect("", 10, 5).ended);
        assertFalse(connect("utm_source=ads", 0, 0).ended);
        assertFalse(App.preferences.getBoolean("fetch_receiver", false));
        assertFalse(PlaybackSettings.isAnyEnabled());
    }

    @Test
    public void settingsBySimCode() {
        // {SIM code, roaming, codeA, codeC, codeD, expected all/second/third, saved code}
        String[][] cases = {
                {null, "", "", "", "", "000", null},
                {"z", "roaming", "", "", "", "000", null},
                {"z", "", "z", "", "", "000", null},
                {"z", "", "", "z", "", "100", "z"},
                {"z", "", "", "", "xz", "010", "z"},
                {"z", "", "x", "y", "w", "001", null},
        };
        // Each case clears preferences and reloads the settings first, so earlier cases cannot
        // leak in. For example {"z", "", "", "", "xz"} finds "z" in codeD and expects only the
        // second setting, with "z" saved.
        for (String[] c : cases) {
            App.preferences.edit().clear().commit();
            PlaybackSettings.loadSettings();
            phone().setSimCountryIso(c[0]);
            phone().setIsNetworkRoaming(!c[1].isEmpty());
            App.simConfig = new App.SimConfig();
            App.simConfig.codeA = c[2];
            App.simConfig.codeC = c[3];
            App.simConfig.codeD = c[4];
            // A click time of 0 still counts as usable here, because the begin time is nonzero.
            connect("utm_source=ads", 10, 0);
            String got = (PlaybackSettings.isAllEnabled() ? "1" : "0") + (PlaybackSettings.isSecondEnabled() ? "1" : "0")
                    + (PlaybackSettings.isThirdEnabled() ? "1" : "0");
            // The joined case is the failure message, naming which row failed.
            assertEquals(String.join(",", c), c[5], got);
            assertEquals(c[6], App.preferences.getString("sim_code", null));
        }
    }

    /**
     * Read by the connection on whichever thread makes the check, so it is volatile; 0 also marks
     * that the stream handler factory is not installed yet, since URL.setURLStreamHandlerFactory
     * may be set only once per JVM.
     */
    static volatile long serverTime;

    /** Under codeB the network time's hour decides the second setting; the time is answered here, not fetched. */
    @Test
    public void networkTimeSwitchesSecondSettingOutsideNineToSeven() throws Exception {
        if (serverTime == 0) {
            // Only https is answered here; returning null for other protocols leaves their default
            // handlers in place.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new URLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public long getDate() {
                            return serverTime;
                        }
                    };
                }
            });
        }
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 12);
        serverTime = time.getTimeInMillis();
        // Run directly: at hour 12 the second setting stays off.
        new NetworkTimeChecker().run();
        assertFalse(PlaybackSettings.isSecondEnabled());

        // Hour 20 lies outside the nine-to-seven window, so under codeB the second setting must
        // turn on.
        time.set(Calendar.HOUR_OF_DAY, 20);
        serverTime = time.getTimeInMillis();
        phone().setSimCountryIso("z");
        App.simConfig = new App.SimConfig();
        App.simConfig.codeB = "z";
        connect("utm_source=ads", 10, 0);
        // The time check runs asynchronously, so this polls up to 100 times 50 ms.
        for (int i = 0; i < 100 && !PlaybackSettings.isSecondEnabled(); i++) {
            Thread.sleep(50);
        }
        assertTrue(PlaybackSettings.isSecondEnabled());
        assertEquals("z", App.preferences.getString("sim_code", null));
    }

    @Test
    public void matchesAnyTokenComparesLowerCasedCode() {
        // "Z" is lower-cased before matching, so it matches in "xz"; an empty code or empty token
        // string never matches.
        assertTrue(PlaybackSettings.matchesAnyToken("Z", "xz"));
        assertFalse(PlaybackSettings.matchesAnyToken("q", "xz"));
        assertFalse(PlaybackSettings.matchesAnyToken("", "xz"));
        assertFalse(PlaybackSettings.matchesAnyToken("z", ""));
    }
}
