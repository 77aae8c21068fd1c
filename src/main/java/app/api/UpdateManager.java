/*
 * Fetches an update descriptor from one URL and stores it in the shared static App.updateInfo,
 * which is written from background threads and read on the UI thread. checkUpdate fetches on a new
 * thread and, when the result carries an UpdateBean, posts the update dialog to the UI thread.
 * checkUpdateWithCallback reuses a cached App.updateInfo if one exists and fetches otherwise. It
 * then refreshes settings and notifies the callback after a 200 ms delay. Both entry points stop
 * before any network work when NetUtils reports roaming or an empty SIM code.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.AppUtils;
import base.net.NetUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import app.StringDecoder;
import app.lyrics.UpdateInfo;

import com.dorrirel.gomusicdownload.App;
import com.mopub.common.AppUpdateDialogActivity;
import com.mopub.common.UpdateBean;
import common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UpdateManager {
    public static final String updateUrl = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
    }

    public static void checkUpdate() {
        if (NetUtils.isRoaming()) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            return;
        }
        try {
            // An empty SIM code ends the check with no request. Exceptions from this lookup are
            // caught and logged.
            if (TextUtils.isEmpty(NetUtils.getSimCode(App.context))) {
                return;
            }

            // A plain thread keeps the blocking fetch off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UpdateInfo updateInfo = fetchUpdateInfo();
                    if (updateInfo != null) {
                        // Only a non-null result overwrites the shared field, so a failed fetch
                        // leaves an earlier cached value in place.
                        App.updateInfo = updateInfo;
                    }
                    if (updateInfo != null && updateInfo.update != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog reads App.updateInfo.update when this runnable runs,
                                // not the local result.
                                AppUpdateDialogActivity.launch(App.context, App.updateInfo.update);
                            }
                        });
                    }
                }
            }).start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * onCheckStart is posted to the UI thread before any work starts. onCheckDone is posted with a
     * 200 ms delay after the work is finished.
     */
    public interface UpdateCallback {
        void onCheckStart();

        void onCheckDone();
    }

    /**
     * Returns false at once, with no callbacks, when the SIM code is empty or roaming is reported.
     * True only means the work was scheduled, not that an update exists.
     */
    public static boolean checkUpdateWithCallback(Context context, final WeakReference<UpdateCallback> callbackRef) {
        if (TextUtils.isEmpty(NetUtils.getSimCode(context)) || NetUtils.isRoaming()) {
            return false;
        }

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The weak reference lets the callback object be collected. A null
                        // reference or a collected callback just drops the notification.
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onCheckStart();
                        }
                    }
                });

                StringDecoder.decode("");
                String message = StringDecoder.decode("") + App.updateInfo;

                // A cached value skips the network, but settings are still refreshed and the done
                // callback still fires.
                if (App.updateInfo != null) {
                    //has value
                    AppUtils.refreshSettings();
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callbackRef != null && callbackRef.get() != null) {
                                callbackRef.get().onCheckDone();
                            }
                        }
                    }, 200);
                    return;
                }

                UpdateInfo updateInfo = fetchUpdateInfo();
                if (updateInfo != null) {
                    App.updateInfo = updateInfo;
                }
                // Settings refresh whether or not the fetch succeeded, so onCheckDone always
                // follows once the work runs.
                AppUtils.refreshSettings();
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onCheckDone();
                        }
                    }
                }, 200);
            }
        });

        // Reached as soon as the background task is scheduled, before any result exists.
        return true;
    }

    /**
     * Returns null when the reply is unsuccessful or any field read throws. Otherwise it returns a
     * populated UpdateInfo.
     */
    public static UpdateInfo fetchUpdateInfo() {
        try {
            ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder<>(updateUrl);
            requestParams.okHttpClient = AppUtils.httpClient();
            ANResponse apiResponse = new ANRequest<>(requestParams).executeForJSONObject();
            if (apiResponse.isSuccess()) {
                JSONObject result = (JSONObject) apiResponse.result;
                UpdateInfo mUpdateInfo = new UpdateInfo();
                String packageName = result.getString(StringDecoder.decode(""));
                // An UpdateBean is built only for a non-empty package name. Otherwise update stays
                // null, so checkUpdate stores the info but shows no dialog.
                if (!TextUtils.isEmpty(packageName)) {
                    UpdateBean mUpdateBean = new UpdateBean();
                    // code is always 0 here, and force is read as an int from the reply.
                    mUpdateBean.code = 0;
                    mUpdateBean.force = result.getInt(StringDecoder.decode(""));
                    mUpdateBean.name = result.getString(StringDecoder.decode(""));
                    mUpdateBean.package_name = packageName;
                    mUpdateBean.icon = result.getString(StringDecoder.decode(""));
                    mUpdateBean.des = result.getString(StringDecoder.decode(""));
                    mUpdateInfo.update = mUpdateBean;
                }
                // These four fields are read even when no bean was built. If any one is missing,
                // the whole result becomes null, even if the bean above was filled.
                mUpdateInfo.url = result.getString(StringDecoder.decode(""));
                mUpdateInfo.title = result.getString(StringDecoder.decode(""));
                mUpdateInfo.version = result.getString(StringDecoder.decode(""));
                mUpdateInfo.content = result.getString(StringDecoder.decode(""));
                return mUpdateInfo;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
