package base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.AppUtils;

import com.dorrirel.gomusicdownload.App;

public class NetUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Keeps, per package, the time of the last close or click of its recommendation. */
    public static void saveTimestamp(String pkg, long time) {
        AppUtils.recommendPrefs.edit().putLong(pkg, time).apply();
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /** Opens the store page of the package; the web page when no store app is there. */
    public static void openMarket(String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            App.context.startActivity(intent);
        }
    }
}
