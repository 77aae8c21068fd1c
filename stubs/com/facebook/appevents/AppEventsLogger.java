// Stand-in for the Facebook SDK's AppEventsLogger: logs the event locally, sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        Log.d("AppEventsLogger", name + " " + params);
    }
}
