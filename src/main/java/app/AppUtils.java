/*
 * Shared static helpers: each method stands alone, reading the application context from
 * App.context or from the Context passed in. Two pieces of state are shared: a single
 * OkHttpClient, built on first use and reused by every caller, and recommendPrefs, which this
 * class only holds. The network helpers (resolveSongUrl, execute) block the calling thread. toast
 * works from any thread because it posts to the main looper. setRingtone takes one of two storage
 * paths, chosen by API level.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import app.api.HttpSongApi;
import app.api.SignedSongApi;
import app.downloads.db.HistoryTable;
import app.lyrics.PreferenceHelper;
import app.lyrics.TokenHolder;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's small helpers: formatting, toasts, permissions, the shared HTTP client, song URL
 * resolving, ringtone, search history and the analytics hooks (log only).
 */
public class AppUtils {
    /** Preferences of the recommend module (per-package times, clicks, promo-icon time). */
    public static SharedPreferences recommendPrefs;

    /**
     * Built on the first httpClient call and reused after that; read and written only inside that
     * synchronized method.
     */
    private static OkHttpClient client;

    /** A duration in ms as mm:ss. */
    public static String formatDuration(long ms) {
        // Minutes are not capped at 59. Example: 125000 ms gives 125000/60000 = 2 and 125000/1000
        // % 60 = 5, so "02:05". 3725000 ms gives "62:05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** Colours the status bar with the theme's colorPrimaryDark. */
    public static void colorStatusBar(Activity activity) {
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme does not define the attribute, and then
        // the window is left as it is. With resolveRefs true, value.data holds the final colour.
        if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            // The window must draw its system bar backgrounds, or the colour set on the next line
            // has no effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(value.data);
        }
    }

    /** Resolves the song's stream URL (on the caller's background thread) and stores it on the song. */
    public static boolean resolveSongUrl(SongInfo song) {
        // The signed lookup is tried first. A null or empty result falls back to the plain lookup
        // by song id. Both are network calls, so this must run off the main thread. On false the
        // song is left unchanged.
        String url = SignedSongApi.fetchSongUrl(song);
        if (TextUtils.isEmpty(url)) {
            url = HttpSongApi.fetchJsonField(song.getSongId());
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        song.setSongUrl(url);
        return true;
    }

    /** Makes the file the default ringtone. Throws on failure. */
    public static void setRingtone(Context context, String path) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // On API 29 and up a new audio row is inserted on every call, even when the same file was
        // set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ refuses DATA: the song is copied into the shared Ringtones collection.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            Uri uri = resolver.insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            // The try block closes the output stream, so the copy is complete before the URI is
            // made the default.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(new File(path).toPath(), out);
            }
            // This writes a system setting, which Android permits only once the app is allowed to
            // modify system settings.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            return;
        }
        // Before API 29: getContentUriForPath picks the internal or external audio table from the
        // path.
        Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
        Uri uri = null;
        // Looks for an existing row with the same DATA path, so a file already in the media store
        // is updated rather than inserted twice.
        Cursor cursor = resolver.query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(table, cursor.getLong(0));
            }
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // No matching row: DATA and TITLE are added so the new row points at the file. A found row
        // only gets IS_RINGTONE set.
        if (uri == null) {
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, new File(path).getName());
            uri = resolver.insert(table, values);
        } else {
            resolver.update(uri, values, null, null);
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
    }

    /** A mutable ARGB_8888 copy of src scaled to width, aspect kept; null for a null src. */
    public static Bitmap scaleBitmap(Bitmap src, int width) {
        if (src == null) {
            return null;
        }
        // The height keeps the aspect ratio. Example: 400x300 scaled to width 200 gives
        // 300*200/400 = 150. Math.max stops very wide sources from rounding to 0: 1000x1 at width
        // 100 gives 0.1, which rounds to 0 and becomes 1.
        int height = Math.max(1, Math.round(src.getHeight() * (float) width / src.getWidth()));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null source rect draws the whole source bitmap. The filter flag smooths the scaling.
        new Canvas(out).drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** The search history, newest first. */
    public static ArrayList<TokenHolder> loadSearchHistory() {
        ArrayList<TokenHolder> list = new ArrayList<>();
        // Reads only the name column through the history provider, newest first by time. Each row
        // becomes a TokenHolder whose token is that name.
        Cursor cursor = App.context.getContentResolver().query(HistoryTable.CONTENT_URI,
                new String[]{"name"}, null, null, "time desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TokenHolder holder = new TokenHolder();
                holder.token = cursor.getString(0);
                list.add(holder);
            }
            cursor.close();
        }
        return list;
    }

    /** Runs the request on the caller's thread, reading the body as its responseType says. */
    public static <T> ANResponse<T> execute(ANRequest<T> request) {
        return request.execute();
    }

    /** The shared HTTP client. */
    public static synchronized OkHttpClient httpClient() {
        // Synchronized, so two threads making the first call still share one client. It uses a 15
        // s connect timeout and a 30 s read timeout.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Whether the package is installed. */
    public static boolean isInstalled(String pkg) {
        try {
            // Flags 0 asks for the minimum package info. NameNotFoundException is how a missing
            // package is reported.
            App.context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether files may be written to storage. */
    public static boolean canWriteStorage(Context context) {
        // From API 29 this is true without asking for a permission. On those versions
        // DownloadHelper writes into the app's own files folder and setRingtone goes through
        // MediaStore.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || context.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when there is no connected network. */
    public static boolean isOffline() {
        ConnectivityManager cm = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Offline both when no network is active and when the active one is not yet connected. A
        // missing ConnectivityManager also counts as offline.
        return info == null || !info.isConnected();
    }

    public static void toast(int resId) {
        // The string is resolved on the caller's thread; only the toast itself is posted.
        toast(App.context.getString(resId));
    }

    /** A short toast, from any thread. */
    public static void toast(final String text) {
        // A Toast must be created on a looper thread, so it is posted to the main looper. The text
        // is captured as final for the runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Re-reads the playback settings after new server data. */
    public static void refreshSettings() {
        PreferenceHelper.refresh();
    }

    // Analytics hooks: logged only.

    public static void logReferrer(String referrer, boolean instant, long beginSeconds, long clickSeconds) {
        Log.d("AppUtils", "referrer " + referrer + " " + instant + " " + beginSeconds + " " + clickSeconds);
    }

    public static void logDownload(String title, String platform) {
        Log.d("AppUtils", "download " + title + " " + platform);
    }

    public static void logNightMode(boolean on, String date) {
        Log.d("AppUtils", "night mode " + on + " " + date);
    }

    public static void logRating(String event) {
        Log.d("AppUtils", "rating " + event);
    }
}
