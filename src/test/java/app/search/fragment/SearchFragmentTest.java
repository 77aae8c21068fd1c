/*
 * Tests the search screen of SearchActivity: the history list backed by HistoryTable, query
 * submission, the paged tabs shown when the second playback setting is on, how three tab kinds
 * handle failed and full pages, and clearing history through a dialog. waitFor drives the main
 * looper until a condition holds or 10 s pass, so results posted from background threads arrive.
 * row lays the list out at a fixed size so view holders exist, and names reads history through
 * AppUtils.loadSearchHistory in its stored order.
 */
package app.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.HttpSongApi;
import app.api.PlaybackSettings;
import app.downloads.db.HistoryTable;
import app.lyrics.TokenHolder;

import app.AppUtils;

import com.dorrirel.gomusicdownload.App;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrirel.gomusicdownload.ui.SearchActivity;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Exits only once the condition holds, so no final check is needed; after 10 s it fails with
     * "timed out".
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * The time decides order: the larger value is listed first.
     */
    static void addHistory(String name, long time) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("time", time);
        App.context.getContentResolver().insert(HistoryTable.CONTENT_URI, values);
    }

    static String names() {
        StringBuilder s = new StringBuilder();
        for (TokenHolder t : AppUtils.loadSearchHistory()) s.append(t.token).append(',');
        return s.toString();
    }

    static View row(RecyclerView list, int position) {
        // Laid out first, since findViewHolderForAdapterPosition gives null for rows that are not
        // laid out.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(RecyclerView list) {
        // EXACTLY specs force a 480 by 800 size regardless of any parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void searchFromHistoryRecordsItAndShowsEmpty() {
        addHistory("old song", 1000);
        addHistory("new song", 2000);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(activity.searchView.findViewById(com.mopub.common.R.id.search_src_text).isFocused());
        final SearchFragment fragment = activity.searchFragment;
        // History loads asynchronously, so the test waits for both rows.
        waitFor(() -> fragment.history.size() == 2);
        RecyclerView history = fragment.historyList;
        assertEquals("new song", ((android.widget.TextView) row(history, 0)).getText().toString());
        assertEquals("old song", ((android.widget.TextView) row(history, 1)).getText().toString());

        // Tapping "old song" makes it the query and hides the history list.
        row(history, 1).performClick();
        assertEquals("old song", activity.getQuery());
        assertEquals(View.GONE, history.getVisibility());
        // With the second setting off the fragment uses this single fallback tab.
        final ShuffledSearchTab tab = (ShuffledSearchTab) fragment.fallbackTab;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean sawLoading = false;
        long end = System.currentTimeMillis() + 10000;
        // Runs main-looper tasks one at a time and checks the progress bar after each, catching a
        // loading state that a single idle() would pass through; it sleeps when idle so the loader
        // can post.
        while (tab.emptyView.errorText.getVisibility() != View.VISIBLE) {
            if (System.currentTimeMillis() > end) fail("no result shown");
            if (looper.isIdle()) {
                try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
            } else {
                looper.runOneTask();
                sawLoading |= tab.emptyView.progressBar.getVisibility() == View.VISIBLE;
            }
        }
        // The progress bar was visible at some step before the empty text.
        assertTrue(sawLoading);
        assertEquals(activity.getString(R.string.text_empty), tab.emptyView.errorText.getText().toString());
        assertEquals(View.GONE, tab.emptyView.progressBar.getVisibility());
        // Searching "old song" again gives it a newer time, moving it to the front.
        waitFor(() -> names().equals("old song,new song,"));
    }
    /**
     * Counts the stored rows for one name; the cursor is closed by hand.
     */
    static int rows(String name) {
        android.database.Cursor c = App.context.getContentResolver().query(HistoryTable.CONTENT_URI,
                new String[]{"time"}, "name = ?", new String[]{name}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void submitInsertsTheQueryAndEmptyQueryDoesNothing() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        SearchFragment fragment = activity.searchFragment;
        // An empty submit keeps the history visible, sets no keyword and stores nothing.
        activity.onQueryTextSubmit("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.historyList.getVisibility());
        assertNull(fragment.fallbackTab.keyword);
        assertEquals("", names());

        activity.onQueryTextSubmit("abc");
        // The insert is asynchronous, so the test waits until the row exists.
        waitFor(() -> rows("abc") == 1);
        assertEquals("abc", fragment.fallbackTab.keyword);
        assertEquals("abc,", names());

        controller.recreate(); // rotated: the restored search fragment records the next query
        controller.get().onQueryTextSubmit("def");
        // Exactly one "def" row shows the recreated activity's fragment handles the submit.
        waitFor(() -> rows("def") == 1);
    }

    @Test
    public void withSettingOnShownTabSearchesAndIsKeptAcrossLaunches() {
        // Turned on before the activity is built so the fragment creates the pager tabs; reset in
        // finally.
        PlaybackSettings.setSecondEnabled(true);
        try {
            ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
            SearchFragment fragment = first.get().searchFragment;
            assertNull(fragment.fallbackTab);
            // Page 3 is selected before submitting, so only that tab gets the keyword and tab 0
            // keeps null.
            fragment.viewPager.setCurrentItem(3);
            first.get().onQueryTextSubmit("abc");
            assertEquals(View.VISIBLE, fragment.viewPager.getVisibility());
            assertEquals(View.VISIBLE, fragment.tabLayout.getVisibility());
            assertEquals(View.GONE, fragment.historyList.getVisibility());
            final BatchSearchTab tab = (BatchSearchTab) fragment.tabAdapter.tabs.get(3);
            assertEquals("abc", tab.keyword);
            assertNull(fragment.tabAdapter.tabs.get(0).keyword);
            // The pager, shown now, adds the tab at its next layout; the tab then loads its keyword.
            waitFor(() -> tab.emptyView != null && tab.emptyView.errorText.getVisibility() == View.VISIBLE);
            assertEquals(first.get().getString(R.string.text_empty), tab.emptyView.errorText.getText().toString());
            // Another tab, once shown, searches the same query with its own source.
            fragment.viewPager.setCurrentItem(5);
            final SongListFragment other = fragment.tabAdapter.tabs.get(5);
            waitFor(() -> other.emptyView != null && other.emptyView.errorText.getVisibility() == View.VISIBLE);
            assertEquals("abc", other.keyword);
            fragment.viewPager.setCurrentItem(3);
            first.pause().stop().destroy();

            // A new launch returns to page 3, so the selected page outlives the activity.
            SearchFragment again = Robolectric.buildActivity(SearchActivity.class).setup().get().searchFragment;
            assertEquals(3, again.viewPager.getCurrentItem());
        } finally {
            PlaybackSettings.setSecondEnabled(false);
        }
    }

    @Test
    public void failedPagesKeepCountersAndTurnOffMoreNewSearchResets() throws Exception {
        ShuffledSearchTab shuffled = new ShuffledSearchTab();
        // onSearchStart resets the offset, e.g. 100 becomes 0.
        shuffled.offset = 100;
        shuffled.hasMore = true;
        shuffled.onSearchStart();
        assertEquals(0, shuffled.offset);
        shuffled.keyword = "abc";
        // With no server configured the load fails, returns no songs and leaves the offset at 0.
        assertEquals(0, ((java.util.List) shuffled.createSongLoader().loadInBackground()).size());
        assertEquals(0, shuffled.offset);
        // hasMore was set to true above, so a failed load must turn it off.
        assertFalse(shuffled.hasMoreData());

        BatchSearchTab batch = new BatchSearchTab();
        batch.offset = 50;
        batch.onSearchStart();
        batch.hasMore = true;
        batch.keyword = "abc";
        batch.createSongLoader().loadInBackground();
        assertEquals(0, batch.offset);
        assertFalse(batch.hasMoreData());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // searchBase is a prefix: the page number 0 is appended, then the encoded keyword, giving
        // "/search?page=0rock+%26+roll".
        HttpSongApi.searchBase = server.url("/search?page=").toString();
        try {
            batch.keyword = "rock & roll"; // sent encoded, as one value
            batch.createSongLoader().loadInBackground();
            // Waits up to 5 s for the request to reach the server.
            assertEquals("/search?page=0rock+%26+roll", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        } finally {
            // Restored so later tests see no search server.
            HttpSongApi.searchBase = "";
            server.shutdown();
        }

        CountedSearchTab counted = new CountedSearchTab();
        counted.page = 3;
        counted.onSearchStart();
        counted.hasMore = true;
        counted.keyword = "abc";
        counted.createSongLoader().loadInBackground();
        assertFalse(counted.hasMoreData());
        // The page goes from 3 back to 1 at search start and a failed load does not advance it.
        assertEquals(1, counted.page);
    }

    @Test
    public void fullPageShowsLoadMoreAndTapOpensSongSheet() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ShuffledSearchTab tab = (ShuffledSearchTab) activity.searchFragment.fallbackTab;
        activity.onQueryTextSubmit("abc");
        // The first search shows the empty text before a page is delivered by hand.
        waitFor(() -> tab.emptyView.errorText.getVisibility() == View.VISIBLE);
        ArrayList<SongInfo> page = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            SongInfo song = new SongInfo();
            song.setSongId("id" + i);
            song.setSongName("song " + i);
            page.add(song);
        }
        // A full page from the source, delivered through the tab's own loader.
        tab.refreshPending = true;
        tab.hasMore = true;
        ((app.lyrics.BaseLoader) activity.getSupportLoaderManager().getLoader(tab.getLoaderId())).deliverResult(page);
        assertEquals(View.GONE, tab.emptyView.errorText.getVisibility());
        RecyclerView list = tab.listView;
        assertEquals(51, list.getAdapter().getItemCount());
        assertEquals("song 0", ((android.widget.TextView) row(list, 0).findViewById(R.id.title)).getText().toString());

        // Scrolling to the end loads the next page; the source fails, so "load more" goes.
        list.scrollToPosition(50);
        layout(list);
        assertTrue(tab.scrollCallback.isLoading()); // so further scrolls wait for this page
        // The next page fails, so the "load more" row goes, leaving 50 items.
        waitFor(() -> list.getAdapter().getItemCount() == 50);

        list.scrollToPosition(0);
        // A tap on a song opens the song sheet, found by its class-name tag.
        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(
                app.downloads.ui.SongDownloadFragment.class.getName()) != null);
    }

    @Test
    public void clearHistoryAsksThenClearsListAndTableCancelKeepsBoth() {
        addHistory("one", 1000);
        addHistory("two", 2000);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final SearchFragment fragment = activity.searchFragment;
        waitFor(() -> fragment.history.size() == 2);
        // Position 2 follows the two history rows and opens the clear dialog.
        row(fragment.historyList, 2).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delte_history_content), dialog.getContentView().getText().toString());
        // Cancelling closes the dialog and keeps both the list and the table.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, fragment.history.size());
        assertEquals("two,one,", names());

        row(fragment.historyList, 2).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming empties and hides the list at once; the table clears asynchronously, so
        // names() is polled.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragment.history.size());
        assertEquals(View.GONE, fragment.historyList.getVisibility());
        waitFor(() -> names().isEmpty());
    }
}
