/*
 * Keeps lyric text as .lrc files in an lrc folder inside an app-named directory on external
 * storage, and fetches lyrics from a remote JSON endpoint. The lyric tasks call readLyric first,
 * fetch on a miss, then call saveLyric, so each key maps to one file named key plus .lrc.
 * lyricFile builds that path and refuses any key whose canonical path leaves the lrc folder, and
 * for such keys both read and save do nothing.
 */
package app.lyrics;

import android.os.Environment;
import android.util.Log;

import com.dorrirel.gomusicdownload.App;
import com.mopub.common.R;
import common.util.thread.BackgroundTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public class LyricsCache {
    /**
     * Computed once when the class loads, from the external storage root and the app name string,
     * so App.context must be set before this class is first touched.
     */
    public static final String lrcDir =
            Environment.getExternalStorageDirectory().getPath()
                    + File.separator
                    + App.context.getString(R.string.app_name);

    public static BackgroundTask<String> loader;

    /**
     * Creates the folder when it is missing, then replaces any existing file for the key with the
     * whole lyric.
     */
    public static void saveLyric(String lyric, String key) {
        File file = new File(lrcDir + File.separator + "lrc");

        if (!file.exists()) {
            file.mkdirs();
        }
        FileWriter writer = null;
        try {
            File lrcFile = lyricFile(key);
            if (lrcFile == null) {
                return;
            }
            // FileWriter truncates an existing file and writes in the platform default charset.
            writer = new FileWriter(lrcFile);
            writer.write(lyric);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the lyric field of the JSON reply for songId. A failed response, a missing field or
     * any thrown error gives an empty string. The request runs synchronously and blocks the
     * calling thread.
     */
    public static String fetchQqLyric(String songId) {
        try {
            String url = "https://c.y.qq.com/lyric/fcgi-bin/fcg_query_lyric_new.fcg"
                    + "?format=json&nobase64=1";
            com.androidnetworking.common.ANRequest.GetRequestBuilder params = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
            params.tag =
                    LyricsCache.class.getName();
            params.addQueryParameter("songmid", songId);
            params.addHeaders("referer",
                    "https://y.qq.com/portal/player.html");
            com.androidnetworking.common.ANResponse response = new com.androidnetworking.common.ANRequest<>(params).executeForJSONObject();
            if (response.isSuccess()) {
                JSONObject json = (JSONObject) response.result;
                return json.getString("lyric");
            }
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Reads line by line and adds \n after each line, so the result always ends in a newline.
     * Returns null when the key is refused, the file is absent or reading fails.
     */
    public static String readLyric(String key) {
        try {
            File file = lyricFile(key);
            if (file == null || !file.exists()) {
                return null;
            }
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String temp;
            StringBuilder sb = new StringBuilder();

            while ((temp = br.readLine()) != null) {
                sb.append(temp);
                sb.append("\n");
            }

            fr.close();
            Log.d("LrcHeloper", "getLrcFromNative: " + sb.toString());
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static File lyricFile(String key) throws IOException {
        File dir = new File(lrcDir + File.separator + "lrc");
        File file = new File(dir, key + ".lrc");
        // The trailing separator stops a sibling folder such as lrc2 from passing the prefix test.
        // A key of ../x, for example, resolves outside lrc and is refused.
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            return null;
        }
        return file;
    }
}
