/*
 * Takes the current time from the Date header of an HTTPS response and reads its hour in the
 * device's default time zone. When that hour lies outside 9 to 19 inclusive, it turns on the
 * second PlaybackSettings option and logs the time formatted as yyyy-MM-dd HH:mm:ss. Any failure,
 * such as a 10-second connect or read timeout, is only printed.
 */
package app.lyrics;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.api.PlaybackSettings;

public final class NetworkTimeChecker implements Runnable {
    @Override
    public void run() {
        try {
            URL url = new URL("https://www.google.com");
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();
            long curTime = urlConnection.getDate();
            Calendar calendar =
                    Calendar.getInstance();
            calendar.setTimeInMillis(curTime);

            int hour =
                    calendar.get(Calendar.HOUR_OF_DAY);
            // True for hours 0 to 8 and 20 to 23: hour 8 or 20 gives true, hour 9 or 19 gives
            // false.
            boolean isUsa =
                    !(hour >8 && hour <=19);
            if (isUsa) {
                PlaybackSettings.setSecondEnabled(true);
            }
            SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate =
                    sdf.format(calendar.getTime());

            if (isUsa) {
                app.AppUtils.logNightMode(false, formattedDate);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
