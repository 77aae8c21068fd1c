/*
 * Robolectric tests of the downloads tab. Each test adds rows to the Downloaded content provider,
 * sometimes with files, opens tab 1 of HomeScreen, then works rows, row menus and dialogs. The
 * checks cover the list, the stored rows, the files, the badge calls and the ringtone setting.
 * Assertions that follow background work are placed behind HomeScreen.until. MediaRows is
 * registered as the media store provider for the ringtone test.
 */
package app.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.downloads.db.DownloadedTable;
import app.downloads.event.DownloadedEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrirel.gomusicdownload.App;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;

import q.rorbin.badgeview.Badge;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadListFragmentTest {
    private HomeScreen screen;
    private DownloadListFragment downloads;

    /**
     * Every test calls open, which sets screen; close depends on that.
     */
    @After
    public void close() {
        screen.close();
    }

    /** A Downloaded row as DownloadHelper adds it; the file is written only when asked. */
    private static File add(String title, boolean withFile, int isNew) throws Exception {
        // The path is in the app's external downloads folder; with withFile false, the row names a
        // file that does not exist.
        File file = new File(App.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), title + ".mp3");
        if (withFile) {
            Files.write(file.toPath(), title.getBytes());
        }
        ContentValues values = new ContentValues();
        // The id comes from the title, which rows() queries by; new is 1 for the rows the badge
        // test expects to be counted.
        values.put("id", "id-" + title);
        values.put("path", file.getPath());
        values.put("title", title);
        values.put("new", isNew);
        App.context.getContentResolver().insert(DownloadedTable.CONTENT_URI, values);
        return file;
    }

    private static int rows(String title) {
        try (Cursor c = App.context.getContentResolver().query(DownloadedTable.CONTENT_URI, null, "id = ?",
                new String[]{"id-" + title}, null)) {
            // 1 while the row exists, 0 after it has been deleted.
            return c.getCount();
        }
    }

    private void open() throws Exception {
        screen = new HomeScreen();
        downloads = screen.tab(1);
    }

    private String title(int position) {
        return ((TextView) screen.row(downloads, position).findViewById(R.id.title)).getText().toString();
    }

    private MaterialDialog dialog() {
        // Idling first lets a dialog posted to the main looper appear before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks an item of a row's song menu ("more" button) in the popup it opens. */
    private void menu(int position, int item) {
        screen.row(downloads, position).findViewById(R.id.song_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is its own window, so its root is the last entry in WindowManagerGlobal's view
        // list; the loop then follows first children down to the ListView.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View view = windows.get(windows.size() - 1);
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((ListView) view).performItemClick(null, item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsExistingDownloadsNewestFirstPlaysAndDeletes() throws Exception {
        // Gone has a row but no file and is not listed, so two items show; Two is added last and
        // is listed first.
        File one = add("One", true, 0);
        add("Gone", false, 0);
        File two = add("Two", true, 0);
        // Gives Two's path a 600000 ms media entry so ShadowMediaPlayer can prepare it when the
        // row is clicked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(two.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        open();
        assertEquals(2, downloads.recyclerView.getAdapter().getItemCount());
        assertEquals("Two", title(0));
        assertEquals("One", title(1));
        // The path header shows the folder that holds the downloaded files.
        assertEquals(one.getParent(), ((TextView) downloads.getView().findViewById(R.id.download_path_tv)).getText().toString());

        screen.row(downloads, 0).performClick();
        MediaPlayerImpl player = (MediaPlayerImpl) MediaManager.getInstance();
        // Playback starts after the click, so the check waits for the player to report Two as the
        // current song.
        HomeScreen.until(() -> player.getCurrentSong() != null && "Two".equals(player.getCurrentSong().getSongName()));

        screen.row(downloads, 1).performLongClick();
        assertEquals(App.context.getString(R.string.delete_text_music), dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting One removes its row and file, lowers the count to 1, and leaves Gone's row
        // alone.
        HomeScreen.until(() -> rows("One") == 0);
        assertEquals(1, downloads.recyclerView.getAdapter().getItemCount());
        assertFalse(one.exists());
        assertEquals(0, rows("One"));
        assertEquals(1, rows("Gone"));
    }

    /** Cancel keeps everything; a row stays when its file cannot be deleted (here a non-empty folder). */
    @Test
    public void deleteKeepsTheRowUnlessTheFileIsDeleted() throws Exception {
        // add writes no file here, so the path is free to become a folder.
        File stuck = add("Stuck", false, 0);
        stuck.mkdirs();
        Files.write(new File(stuck, "inside").toPath(), new byte[1]);
        File kept = add("Kept", true, 0);
        open();
        // Position 0 is Kept, the newest; cancel leaves both rows and Kept's file.
        screen.row(downloads, 0).performLongClick();
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(2, downloads.recyclerView.getAdapter().getItemCount());
        assertTrue(kept.exists());
        assertEquals(1, rows("Kept"));

        // Position 1 is Stuck, deleted this time through the row menu.
        menu(1, 0);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The list drops the item even though the row stays; the sleep leaves time for any work
        // after that update before the row and folder are checked.
        HomeScreen.until(() -> downloads.recyclerView.getAdapter().getItemCount() == 1);
        Thread.sleep(300);
        assertEquals("Kept", title(0));
        assertTrue(stuck.exists());
        assertEquals(1, rows("Stuck"));
    }

    @Test
    public void badgeCountsNewDownloadsAndClearsWhenTheTabOpens() throws Exception {
        open();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each Badge call as its name plus its arguments and returns
        // itself, so chained calls keep recording.
        screen.home.badge = (Badge) Proxy.newProxyInstance(Badge.class.getClassLoader(), new Class[]{Badge.class},
                (badge, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return badge;
                });
        add("New1", true, 1);
        add("Old", true, 0);
        add("New2", true, 1);
        // Two rows have new = 1, so after the event the badge number is 2; Old is not counted.
        EventBus.getDefault().post(new DownloadedEvent());
        HomeScreen.until(() -> calls.contains("setBadgeNumber[2]"));
        // Only one call so far: the badge was set, not hidden.
        assertEquals(Arrays.asList("setBadgeNumber[2]"), calls);
        HomeScreen.until(() -> downloads.recyclerView.getAdapter().getItemCount() == 3);

        ((ViewPager) screen.home.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Switching the pager to tab 1 hides the badge with argument true and clears the home
        // screen's badge field.
        assertEquals(Arrays.asList("setBadgeNumber[2]", "hide[true]"), calls);
        assertNull(screen.home.badge);
    }

    private static void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app, which decides whether it may write system
        // settings such as the ringtone.
        App.context.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                App.context.getPackageName(), mode);
    }

    @Test
    public void setRingtoneAsksForWriteSettingsOrOffersTheCutter() throws Exception {
        add("Ring", true, 0);
        open();
        // When denied, setting the ringtone first shows the permission dialog, and its positive
        // button starts the system write-settings screen.
        writeSettings(AppOpsManager.MODE_ERRORED);
        menu(0, 1);
        MaterialDialog ask = dialog();
        assertEquals(App.context.getString(R.string.permissions_title), ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                shadowOf(screen.controller.get()).getNextStartedActivity().getAction());

        // When allowed, the same menu item goes straight to the choice between cutting and the
        // whole song.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        menu(0, 1);
        assertEquals(App.context.getString(R.string.cut_ringtone), dialog().getContentView().getText().toString());

        // Registered before the negative button, which writes the ringtone into this provider.
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        dialog().getActionButton(DialogAction.NEGATIVE).performClick(); // the whole song
        // The system ringtone setting holds the URI that MediaRows returned; ids start at 1, hence
        // the minus one.
        Uri ringtone = Uri.parse(Settings.System.getString(App.context.getContentResolver(), Settings.System.RINGTONE));
        ContentValues row = media.rows.get((int) ContentUris.parseId(ringtone) - 1);
        assertEquals("Ring.mp3", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(Environment.DIRECTORY_RINGTONES, row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The copied file holds the song's bytes, which add wrote as the title text.
        assertEquals("Ring", new String(Files.readAllBytes(media.file(ringtone).toPath())));
    }

    /** The device's media store: rows in memory, files in a temporary folder; like Android 10+ it refuses DATA. */
    public static class MediaRows extends ContentProvider {
        /**
         * The row at index n − 1 has id n, because insert returns the list size after adding.
         */
        final List<ContentValues> rows = new ArrayList<>();

        File file(Uri uri) {
            // Each id maps to one cache file, which openFile opens in the mode the caller asks
            // for.
            return new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        }

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Because DATA is refused, the ringtone bytes can only reach this provider through
            // openFile.
            if (values.containsKey(MediaStore.MediaColumns.DATA)) {
                throw new IllegalArgumentException("Mutation of _data is not allowed.");
            }
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        public String getType(Uri uri) {
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // query gives null, and update and delete report 0 rows.
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
