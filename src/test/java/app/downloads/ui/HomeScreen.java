/*
 * Builds the app's main activity under Robolectric and gives tests a way to wait on the main
 * looper, make song lists, reach the home tabs and their rows, and find the song sheet. The
 * instance initializer runs before the field initializers, so the player is reset before the
 * activity starts. Tests create one instance per test after seeding any cache or settings the tabs
 * read at creation, then call close() when done.
 */
package app.downloads.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ui.fragment.SongListFragment;

import com.dorrirel.gomusicdownload.MainActivity;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import core.media.player.MediaManager;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen as the user opens it, with its home tabs. */
class HomeScreen {
    { MediaManager.init(); } // a fresh player: the static one would carry the last test's queue and listeners
    /**
     * setup() takes the activity through create, start and resume, so the home fragment is already
     * attached when the next field reads it.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * The cast throws ClassCastException if another fragment holds the container.
     */
    final HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);

    /**
     * Polls at most 500 rounds of idle plus a 10 ms sleep, about 5 s, so work posted from other
     * threads reaches the main looper. The last idle and assert let a condition met after the
     * final round pass and make a timeout fail instead of returning quietly.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static ArrayList<SongInfo> songs(String... titles) {
        ArrayList<SongInfo> list = new ArrayList<>();
        for (String title : titles) {
            SongInfo song = new SongInfo();
            song.setSongId("id-" + title);
            song.setSongName(title);
            song.setSongUrl("http://127.0.0.1/" + title + ".mp3");
            list.add(song);
        }
        return list;
    }

    <T extends SongListFragment> T tab(int index) throws InterruptedException {
        // The cast is unchecked, so the caller's expected type decides the tab class; it waits
        // until the tab's progress bar exists and is gone, which marks its first load as done.
        T tab = (T) home.getChildFragmentManager().getFragments().get(index);
        until(() -> tab.progressBar != null && tab.progressBar.getVisibility() == View.GONE);
        return tab;
    }

    View row(SongListFragment tab, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws NullPointerException for off-screen positions.
        return tab.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    SongDownloadFragment sheet() {
        // Idling first runs the fragment transaction a click committed; the result is null when no
        // sheet is shown.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        return (SongDownloadFragment) fm.findFragmentByTag(SongDownloadFragment.class.getName());
    }

    void close() {
        // The calls follow the lifecycle order; each later step expects the one before it.
        controller.pause().stop().destroy();
    }
}
