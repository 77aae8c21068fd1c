/*
 * Tests the song sheet's download button, opened by tapping the second hot song from the cache.
 * One test serves the file from a local MockWebServer and checks the saved file, the downloads
 * tab, the downloaded-table row and the home badge. The other sets the SDK level below Android 10
 * and expects the permission toast, since the test grants no storage permission.
 */
package app.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;

import app.downloads.db.DownloadedTable;

import cache.DiskCache;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongDownloadFragmentTest {
    private HomeScreen screen;

    @After
    public void close() {
        screen.close();
    }

    /** Opens the hot songs list from the cache and taps the second song. */
    private SongDownloadFragment openSheet(ArrayList<SongInfo> songs) throws Exception {
        // Seeded before the screen exists, as the hot tab reads the cache on creation.
        DiskCache.get(App.context).put("popsongs", songs, 3600);
        screen = new HomeScreen();
        // tab(0) waits for the list to load; row 1 is the second song.
        screen.row(screen.tab(0), 1).performClick();
        return screen.sheet();
    }

    @Test
    public void downloadSavesTheFileAddsTheRowAndListsIt() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("mp3 bytes"));
        // Port 0 lets the server pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            ArrayList<SongInfo> songs = HomeScreen.songs("Alpha", "Beta");
            // Only the second song gets a download URL, because openSheet taps row 1.
            songs.get(1).setDownloadUrl(server.url("/beta.mp3").toString());
            SongDownloadFragment sheet = openSheet(songs);
            // Fetched before the click so its adapter can be watched while the download runs.
            DownloadListFragment downloads = screen.tab(1);
            sheet.getDialog().findViewById(R.id.download_view).performClick();
            // The download finishes asynchronously, so the wait covers both the list entry and the
            // badge.
            HomeScreen.until(() -> downloads.recyclerView.getAdapter().getItemCount() == 1 && screen.home.badge != null);

            // The recorded request path shows the song's download URL was used as given.
            assertEquals("/beta.mp3", server.takeRequest().getPath());
            File dir = App.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The file is named after the song title plus ".mp3" inside the app's external
            // Downloads folder.
            File file = new File(dir, "Beta.mp3");
            assertEquals("mp3 bytes", new String(Files.readAllBytes(file.toPath())));
            assertEquals(dir.getPath(), ((TextView) downloads.getView().findViewById(R.id.download_path_tv)).getText().toString());
            assertEquals("Beta", downloads.songs.get(0).getSongName());
            // The query has no selection, so the count of 1 means the download added exactly one
            // row; try-with-resources closes the cursor.
            try (Cursor row = App.context.getContentResolver().query(DownloadedTable.CONTENT_URI, null, null, null, null)) {
                row.moveToFirst();
                assertEquals(1, row.getCount());
                assertEquals(file.getPath(), row.getString(row.getColumnIndexOrThrow("path")));
                assertEquals(1, row.getInt(row.getColumnIndexOrThrow("new")));
            }
            assertNotNull(screen.home.badge);
        } finally {
            // Shut down in finally so the port is released even when an assertion fails.
            server.shutdown();
        }
    }

    /** Before Android 10 a download needs the storage permission; without it a toast says so. */
    @Test
    public void downloadWithoutStoragePermissionShowsTheToast() throws Exception {
        SongDownloadFragment sheet = openSheet(HomeScreen.songs("Alpha", "Beta"));
        // Saved so the real level can be restored for later tests.
        int sdk = Build.VERSION.SDK_INT;
        // Level 28 is Android 9, below Android 10, so the permission check applies.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            sheet.getDialog().findViewById(R.id.download_view).performClick();
            HomeScreen.until(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restored in finally; the toast text was already recorded before this runs.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(App.context.getString(R.string.down_permn_oer), ShadowToast.getTextOfLatestToast());
    }
}
