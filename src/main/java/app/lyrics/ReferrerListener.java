/*
 * Handles the install referrer client's setup callback. On an OK code it reads the referrer
 * string, the instant flag and the two timestamps, passes them to logReferrer and the verbose log,
 * and forwards the referrer to ReferrerReporter unless it is empty or both timestamps are zero.
 * After reporting, and for any other code, it ends the client connection. Errors from the client
 * are printed and dropped.
 */
package app.lyrics;

import android.text.TextUtils;
import android.util.Log;

import com.dorrirel.gomusicdownload.App;

public final class ReferrerListener implements com.android.installreferrer.api.InstallReferrerStateListener {

    public final com.android.installreferrer.api.InstallReferrerClient client;

    /**
     * The client that reports setup is kept so its details can be read and its connection ended.
     */
    public ReferrerListener(com.android.installreferrer.api.InstallReferrerClient referrerClient) {
        client = referrerClient;
    }

    public void onInstallReferrerSetupFinished(int responseCode) {
        try {
            switch (responseCode) {
                // OK is the only case that reads referrer details; other codes go straight to
                // teardown.
                case com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse.OK:
                    com.android.installreferrer.api.ReferrerDetails response = client.getInstallReferrer();

                    final String installReferrer =
                            response.getInstallReferrer();
                    boolean googlePlayInstant = response
                            .getGooglePlayInstantParam();

                    long beginTimestampSeconds = response.getInstallBeginTimestampSeconds();
                    long referrerClickTimestampSeconds = response.getReferrerClickTimestampSeconds();
                    app.AppUtils.logReferrer(installReferrer,
                            googlePlayInstant, beginTimestampSeconds,
                            referrerClickTimestampSeconds);

                    Log.v("startInstall ", " referrerUrl "+installReferrer
                            +" ooglePlayInstantParam: "+googlePlayInstant
                    +" installBeginTimestampSeconds "+beginTimestampSeconds
                    +" referrerClickTimestampSeconds "+referrerClickTimestampSeconds);

                    // && binds tighter than ||, so reporting is skipped when the referrer is
                    // empty, or when both timestamps are zero. A non-empty referrer with begin 0
                    // and click 5 is still reported.
                    if (TextUtils.isEmpty(installReferrer)
                            || beginTimestampSeconds == 0
                            && referrerClickTimestampSeconds == 0) {
                        return;
                    }
                    ReferrerReporter.INSTANCE
                            .reportReferrer(App.context, installReferrer);


                    break;
                default:
                    break;
            }
            // Teardown: the client closes and unbinds its service connection.
            client.endConnection();
        } catch (Throwable throwable) {
            // getInstallReferrer can throw a RemoteException when the service drops; that error,
            // like any other, ends up here.
            throwable.printStackTrace();
        }
    }

    /**
     * Left empty, so a dropped service connection is not retried here.
     */
    public void onInstallReferrerServiceDisconnected() {
    }
}
