/*
 * Tests the hot songs tab: showing the list cached under "popsongs", opening the song sheet on a
 * tap, putting a "New & hot" kiosk first when the second playback setting is on, loading the next
 * kiosk page once when scrolled to the end, and falling back when the cache entry has expired.
 * Each test seeds the disk cache, the kiosk map or the setting before building the screen, because
 * the tab loads on creation. close() resets every static that the tests change, so the next test
 * starts from defaults.
 */
package app.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import app.api.MusicSearch;
import app.api.PlaybackSettings;

import cache.DiskCache;

import com.dorrirel.gomusicdownload.App;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import extractor.ListExtractor;
import extractor.Page;
import extractor.kiosk.KioskExtractor;
import extractor.kiosk.KioskList;
import extractor.linkhandler.ListLinkHandler;
import extractor.stream.StreamItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import streaming.services.MusicServices;

@RunWith(RobolectricTestRunner.class)
public class HotSongsFragmentTest {
    private HomeScreen screen;
    /**
     * The kiosk list of service 1 lives in a shared registry, so entries added here remain until
     * close() clears them.
     */
    private final KioskList kiosks = MusicServices.Registry.getService(1).getKioskList();

    @After
    public void close() {
        screen.close();
        PlaybackSettings.setSecondEnabled(false);
        // Clearing the map removes the "New & hot" entry so it cannot reach a later test.
        kiosks.kioskMap.clear();
        MusicSearch.sessionToken = "";
        MusicSearch.currentQuery = "";
    }

    private String title(int position) {
        // Reads tab 0 without waiting, unlike screen.tab(); only called after a test has already
        // waited on that tab.
        HotSongsFragment hot = (HotSongsFragment) screen.home.getChildFragmentManager().getFragments().get(0);
        return ((TextView) screen.row(hot, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsTheDayCachedListAndTapOpensTheSongSheet() throws Exception {
        // Seeded before the screen is built, since the tab reads the cache as it is created.
        DiskCache.get(App.context).put("popsongs", HomeScreen.songs("Alpha", "Beta", "Gamma"), 3600);
        screen = new HomeScreen();
        HotSongsFragment hot = screen.tab(0);
        assertEquals(3, hot.recyclerView.getAdapter().getItemCount());
        assertEquals("Beta", title(1));

        // Row 1 is "Beta", so the sheet must show that title.
        screen.row(hot, 1).performClick();
        SongDownloadFragment sheet = screen.sheet();
        assertNotNull(sheet);
        assertEquals("Beta", ((TextView) sheet.getDialog().findViewById(R.id.title_tv)).getText().toString());
    }

    /**
     * Counts getPage calls; together with the gate it shows whether a second fetch starts while
     * the first one is still running.
     */
    private final AtomicInteger pageFetches = new AtomicInteger();
    /**
     * Holds getPage open until the test releases it, keeping the first fetch in flight while the
     * test reaches the end again.
     */
    private final CountDownLatch pageGate = new CountDownLatch(1);

    /** A "New & hot" kiosk whose first page holds these songs; the page after it holds "Last" and has no next page. */
    private void kiosk(Page next, String... names) {
        List<StreamItem> first = new ArrayList<>();
        for (String name : names) first.add(new StreamItem("http://127.0.0.1/" + name, name, "", 61));
        // Both factory lambdas ignore their id and page arguments, so every request receives this
        // same extractor.
        kiosks.kioskMap.put("New & hot", new KioskList.KioskEntry(
                id -> new ListLinkHandler("http://127.0.0.1/hot", id, null, null), (id, page) -> new KioskExtractor() {
            // Nothing to fetch: the pages are built in memory.
            public void fetchPage() {
            }

            public ListExtractor.ItemsPage<StreamItem> getInitialPage() {
                // A null next page means the kiosk has no further page.
                return new ListExtractor.ItemsPage<>(first, next, Collections.emptyList());
            }

            public ListExtractor.ItemsPage<StreamItem> getPage(Page page) throws InterruptedException {
                pageFetches.incrementAndGet();
                // Blocks until countDown(); if this ran on the test thread, countDown() would
                // never be reached and the test would hang.
                pageGate.await();
                // The returned page has a null next page, which ends the list after "Last".
                return new ListExtractor.ItemsPage<>(Arrays.asList(new StreamItem("http://127.0.0.1/last", "Last", "", 62)),
                        null, Collections.emptyList());
            }

            public int getServiceId() {
                return 1;
            }

            public String getName() {
                return "New & hot";
            }
        }));
        // Turned on last so the tab sees both the kiosk and the setting when the screen is built.
        PlaybackSettings.setSecondEnabled(true);
    }

    /** With the second setting on, the "New & hot" kiosk comes before the cached list, also when it has one page only. */
    @Test
    public void kioskComesFirstWhenTheSecondSettingIsOn() throws Exception {
        // The cached list is present too, so the first rows prove the kiosk takes priority.
        DiskCache.get(App.context).put("popsongs", HomeScreen.songs("Cached"), 3600);
        kiosk(null, "Kiosk one", "Kiosk two");
        screen = new HomeScreen();
        HotSongsFragment hot = screen.tab(0);
        assertEquals("Kiosk one", title(0));
        assertEquals("Kiosk two", title(1));
    }

    /** Scrolling to the end fetches the next page once, however often it is reached meanwhile; its last page ends the list. */
    @Test
    public void scrollingToTheEndLoadsTheNextPageOnceUntilTheLast() throws Exception {
        DiskCache.get(App.context).put("popsongs", HomeScreen.songs("Cached"), 3600);
        // 30 songs make position 29 the last row of the first page.
        String[] names = new String[30];
        for (int i = 0; i < names.length; i++) names[i] = "Song " + i;
        kiosk(new Page("http://127.0.0.1/hot?page=2", null, null, null), names);
        screen = new HomeScreen();
        HotSongsFragment hot = screen.tab(0);
        // Scrolls to 29, then 0, then 29 again, reaching the end twice while the first fetch is
        // held by the gate; after the first round the wait returns at once.
        for (int i = 0; i < 3; i++) {
            hot.recyclerView.scrollToPosition(i % 2 == 0 ? 29 : 0);
            HomeScreen.until(() -> pageFetches.get() > 0);
        }
        pageGate.countDown();
        // 30 first-page songs plus "Last" make 31.
        HomeScreen.until(() -> hot.songs.size() > 30);
        // Reaches the new end; with no next page no fetch may start, and loading must settle to
        // false.
        hot.recyclerView.scrollToPosition(30);
        HomeScreen.until(() -> !hot.loading);
        assertEquals(1, pageFetches.get());
        assertEquals(31, hot.songs.size());
        assertEquals("Last", hot.songs.get(30).getSongName());
    }

    /** An expired cache entry is skipped: the unreachable fetcher, then the bundled song.json (no songs). */
    @Test
    public void expiredCacheFallsThroughToTheBundledList() throws Exception {
        // A lifetime of -1 makes the entry already expired when the tab reads it.
        DiskCache.get(App.context).put("popsongs", HomeScreen.songs("Old"), -1);
        screen = new HomeScreen();
        HotSongsFragment hot = screen.tab(0);
        assertEquals(View.GONE, hot.progressBar.getVisibility());
        // The fallbacks gave no songs, yet the progress bar is gone and the list stays empty.
        assertEquals(0, hot.recyclerView.getAdapter().getItemCount());
        assertEquals(Collections.emptyList(), hot.fetchSongs(App.context)); // read and parsed: empty, not null
    }
}
