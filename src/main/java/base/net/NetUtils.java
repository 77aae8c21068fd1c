/*
 * Reads SIM country and roaming state from the telephony service and stores a SIM code in
 * App.preferences under sim_code.
 */
package base.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorrirel.gomusicdownload.App;

public class NetUtils {
    /** The SIM's country code; null or "" without a SIM. */
    public static String getSimCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service is missing, getSimCode returns null and isRoaming returns
        // false, where either would otherwise throw.
        return tm == null ? null : tm.getSimCountryIso();
    }

    public static boolean isRoaming() {
        TelephonyManager tm = (TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.isNetworkRoaming();
    }

    public static void saveSimCode(String simCode) {
        App.preferences.edit().putString("sim_code", simCode).apply();
    }
}
