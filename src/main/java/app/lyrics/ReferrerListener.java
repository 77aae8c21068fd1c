package app.lyrics;

import android.text.TextUtils;
import android.util.Log;

import com.dorrirel.gomusicdownload.App;

/**
 * Handles the install referrer result: reports a usable referrer, then tears down the client's
 * service binding.
 */
public final class ReferrerListener implements c.b.a.a.c_2 {

    public final c.b.a.a.a_2 client;

    public ReferrerListener(c.b.a.a.a_2 referrerClient) {
        client = referrerClient;
    }

    public void a(int responseCode) {
        try {
            switch (responseCode) {
                // Code 0 is the only case that reads referrer details; other codes go straight to
                // teardown.
                case 0:
                    c.b.a.a.d_2 response = null;
                    response = client.a();

                    final String installReferrer =
                            response.a.getString("install_referrer");
                    boolean googlePlayInstant = response.a
                            .getBoolean("google_play_instant");

                    long beginTimestampSeconds = response.a();
                    long referrerClickTimestampSeconds = response.b();
                    b.v.v.a(installReferrer,
                            googlePlayInstant, beginTimestampSeconds,
                            referrerClickTimestampSeconds);

                    Log.v("startInstall ", " referrerUrl "+installReferrer
                            +" ooglePlayInstantParam: "+googlePlayInstant
                    +" installBeginTimestampSeconds "+beginTimestampSeconds
                    +" referrerClickTimestampSeconds "+referrerClickTimestampSeconds);

                    // An empty referrer, or both timestamps zero, returns early. That also skips
                    // the teardown below.
                    if (TextUtils.isEmpty(installReferrer)
                            || beginTimestampSeconds == 0
                            && referrerClickTimestampSeconds == 0) {
                        return;
                    }
                    ReferrerReporter.instance
                            .reportReferrer(App.d, installReferrer);


                    break;
                default:
                    break;
            }
            // Teardown casts the client to b_2 and clears its fields directly: writes 3 to a,
            // unbinds any connection, then drops c_4.
            c.b.a.a.b_2 referrerClient =
                    (c.b.a.a.b_2) client;
            referrerClient.a = 3;
            if (referrerClient.d != null) {
                b.v.v.c("InstallReferrerClient",
                        "Unbinding from service.");
                referrerClient.b_4.unbindService(referrerClient.d);
                referrerClient.d = null;
            }
            referrerClient.c_4 = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Disconnection is ignored.
     */
    public void a() {
    }
}
