/*
 * prepare starts download on a background thread. download picks the URL and target folder,
 * streams the response into an .mp3 file through the shared client, then replaces the song's
 * Downloaded row and posts DownloadedEvent. A failed request or write returns early, so neither
 * the row nor the event is produced.
 */
package app.download;

import android.content.ContentValues;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.downloads.db.DownloadedTable;
import app.downloads.event.DownloadedEvent;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads a song into the folder the downloads tab shows, adds its Downloaded row and posts
 * DownloadedEvent.
 */
public class DownloadHelper {

    // Returns at once; the download runs on a background thread.
    public static void prepare(final SongInfo song) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                download(song);
            }
        });
    }

    static void download(SongInfo song) {
        // The download URL is preferred; the stream URL is the fallback.
        String url = !TextUtils.isEmpty(song.getDownloadUrl()) ? song.getDownloadUrl() : song.getSongUrl();
        // The same folder DownloadListFragment shows.
        File dir = new File(Environment.getExternalStorageDirectory(), App.context.getString(R.string.app_name));
        // From API 29 the file goes to the app's own Downloads folder. If that folder is
        // unavailable and the call returns null, the public folder is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File filesDir = App.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (filesDir != null) {
                dir = filesDir;
            }
        }
        dir.mkdirs();
        // A null name falls back to the id. String.valueOf turns a null id into the text "null".
        String title = song.getSongName() == null ? song.getSongId() : song.getSongName();
        // Characters that are not allowed in file names become "_". Example: "AC/DC: Live" becomes
        // "AC_DC_ Live.mp3". Songs with the same cleaned title write to the same file.
        File file = new File(dir, String.valueOf(title).replaceAll("[/\\\\:*?\"<>|]", "_") + ".mp3");
        try (Response response = app.AppUtils.httpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx response ends here with no row and no event.
            if (!response.isSuccessful()) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Deleting the old row first keeps one row per song id when a song is downloaded again.
        App.context.getContentResolver().delete(DownloadedTable.CONTENT_URI, "id = ?", new String[]{String.valueOf(song.getSongId())});
        ContentValues values = new ContentValues();
        values.put("id", song.getSongId());
        values.put("path", file.getPath());
        values.put("title", song.getSongName());
        values.put("image", song.getSongCover());
        values.put("artistName", song.getArtist());
        values.put("albumName", song.getAlbumName());
        values.put("new", 1);
        values.put("music_type", song.getType());
        App.context.getContentResolver().insert(DownloadedTable.CONTENT_URI, values);
        // The event is posted after the insert, so subscribers that re-query see the new row.
        EventBus.getDefault().post(new DownloadedEvent());
    }
}
