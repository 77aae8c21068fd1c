/*
 * Tests the listener App runs ahead of each song the player starts. It uses a fresh MediaManager
 * player and Robolectric's shadow MediaPlayer, which knows the single source A as a 100-second
 * file. The test registers itself on the default EventBus in setUp, so every DownloadStateEvent
 * posted during a test lands in events in order; tearDown unregisters it. Songs are advanced
 * through the player's media session transport controls, and the main looper is idled after each
 * skip.
 */
package com.dorrirel.gomusicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.support.v4.media.session.PlaybackStateCompat;

import app.downloads.event.DownloadStateEvent;

import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.ThreadUtils;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** App.SongEventListener, the interceptor run before every song the player starts. */
@RunWith(RobolectricTestRunner.class)
public class SongEventListenerTest {
    /**
     * Registered in setUp with a 100 s duration and no preparation delay, so a song using it is
     * ready as soon as the looper idles.
     */
    static final String A = "file:///music/a.mp3";
    final List<DownloadStateEvent> events = new ArrayList<>();
    MediaPlayerImpl player;

    @Subscribe
    public void onEvent(DownloadStateEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // A duration scale of 0 makes animators finish at once, so idling the looper does not keep
        // them running.
        ValueAnimator.setDurationScale(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(100000, 0));
        MediaManager.init(); // a fresh player from the app's config, as App.onCreate builds it
        player = (MediaPlayerImpl) MediaManager.getInstance();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ValueAnimator.setDurationScale(1);
    }

    static SongInfo song(String id, String url, String type) {
        SongInfo s = new SongInfo();
        s.setSongId(id);
        s.setSongName("Song " + id);
        s.setSongUrl(url);
        s.setType(type);
        return s;
    }

    /**
     * Skips to the next song and idles, so the switch and any event it posts are handled before
     * the caller asserts.
     */
    void next() {
        player.connection.transportControls.skipToNext();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlySongsNotOnTheDevicePostTheDownloadState() {
        // All three songs share one source and differ only in type, so the type alone decides
        // whether an event is posted.
        SongInfo net = song("1", A, "kudgoic"), downloaded = song("2", A, "down3load"), local = song("3", A, "loc3al");
        player.playMusic(new ArrayList<>(Arrays.asList(net, downloaded, local)), 0);
        ShadowLooper.idleMainLooper();
        next();
        next();
        assertEquals(local, player.getCurrentSong());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.getState());
        // Exactly one event arrives, a successful one for the first song. The down3load and loc3al
        // songs started without posting.
        assertEquals(1, events.size());
        assertTrue(events.get(0).success);
        assertEquals(net, events.get(0).songInfo);
    }

    @Test
    public void songWithoutUrlIsResolvedOffTheMainThreadBeforeItPlays() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // its home screen reports playback errors
        SongInfo first = song("4", A, "kudgoic"), noUrl = song("5", "", "kudgoic");
        player.playMusic(new ArrayList<>(Arrays.asList(first, noUrl)), 0);
        ShadowLooper.idleMainLooper();
        // The latch keeps the app's worker thread busy, so the second song's URL lookup is queued
        // but cannot run yet.
        CountDownLatch busy = new CountDownLatch(1);
        ThreadUtils.getWorker().handler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });

        next(); // the worker thread is held: the song waits for its URL, the main thread goes on
        // While the song waits, the player reports stopped and still names the first song, yet the
        // event for the new song has already been posted.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, player.getState());
        assertEquals(first, player.getCurrentSong());
        assertEquals(noUrl, events.get(events.size() - 1).songInfo);

        busy.countDown(); // the URL is looked up (its source is unreachable here), then the song is tried
        // Polls up to 250 times at 20 ms, about five seconds, until the player reports an error.
        // The looper is idled each time so that results posted back from the worker are delivered.
        for (int i = 0; i < 250 && player.getState() != PlaybackStateCompat.STATE_ERROR; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(PlaybackStateCompat.STATE_ERROR, player.getState());
        assertEquals(noUrl, player.getCurrentSong());
        // The failure surfaces as the playdsd_errsor toast; the main screen built at the start of
        // the test is what shows it.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.playdsd_errsor), ShadowToast.getTextOfLatestToast());
    }
}
