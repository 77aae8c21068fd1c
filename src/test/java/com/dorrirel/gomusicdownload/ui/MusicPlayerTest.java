/*
 * Drives the mini player card on the main screen and the full player screen against a fresh
 * MediaManager player and Robolectric's shadow MediaPlayer. setUp registers three sources: A lasts
 * 3,665,000 ms, which is 61:05; B lasts 200 s; SLOW never finishes preparing. setUp also clears
 * sticky EventBus events left by earlier tests. Several tests start songs by showing the download
 * sheet and tapping its play view, then idle the main looper so the player's callbacks reach the
 * UI. waitFor polls for work done on other threads. Sticky DownloadStateEvents drive the loading
 * spinners on both screens.
 */
package com.dorrirel.gomusicdownload.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.api.PlaybackSettings;
import app.downloads.event.DownloadStateEvent;
import app.downloads.db.DownloadedTable;
import app.downloads.ui.SongDownloadFragment;
import app.lyrics.LyricsCache;
import app.lyrics.LyricsFetchTask;
import app.lyrics.LyricsHashTask;
import app.lyrics.QqLyricsTask;
import app.lyrics.SongLyricsTask;

import com.dorrirel.gomusicdownload.MainActivity;
import com.dorrirel.gomusicdownload.ui.widget.MiniMusicLayout;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;
import core.media.player.playback.engine.LocalPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The mini player and the player screen, after songs are played from the song sheet. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * These paths are keys for the media info registered in setUp.
     */
    static final String A = "file:///music/a.mp3", B = "file:///music/b.mp3", SLOW = "file:///music/slow.mp3";
    MediaPlayerImpl player;

    @Before
    public void setUp() {
        ValueAnimator.setDurationScale(0); // animations off: the covers would spin forever
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(3665000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(B), new ShadowMediaPlayer.MediaInfo(200000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SLOW), new ShadowMediaPlayer.MediaInfo(200000, -1)); // never ready
        EventBus.getDefault().removeAllStickyEvents(); // the last test's download state
        MediaManager.init(); // a fresh player from the app's config, as App.onCreate builds it
        player = (MediaPlayerImpl) MediaManager.getInstance();
    }

    @After
    public void tearDown() {
        ValueAnimator.setDurationScale(1);
    }

    static SongInfo song(String id, String name, String artist, String url, String type) {
        SongInfo s = new SongInfo();
        s.setSongId(id);
        s.setSongName(name);
        s.setArtist(artist);
        s.setSongUrl(url);
        s.setType(type);
        return s;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, idling the main looper between checks so
     * that results posted back from worker threads are delivered. Fails the test if the condition
     * still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Shows the download sheet for song over list and idles so it attaches. It then finds the
     * sheet by its class-name tag and taps its play view; callers idle again if they need playback
     * to have started.
     */
    static void playFromSheet(FragmentActivity activity, SongInfo song, SongInfo... list) {
        SongDownloadFragment.newInstance(new ArrayList<>(Arrays.asList(list)), song, 0)
                .show(activity.getSupportFragmentManager());
        idle();
        SongDownloadFragment sheet = (SongDownloadFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SongDownloadFragment.class.getName());
        sheet.getDialog().findViewById(R.id.play_view_viewgroup).performClick();
    }

    /** The texts a view draws. */
    static String drawn(View view) {
        // Draws onto a Canvas with no bitmap whose drawText only records each string, one per
        // line. This way a view that paints its own text, such as the lyrics view, can be read.
        StringBuilder texts = new StringBuilder();
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }
        });
        return texts.toString();
    }

    static int icon(MiniMusicLayout card) {
        // Returns the drawable resource id the play icon was created from, as recorded by
        // Robolectric's drawable shadow.
        return shadowOf(card.playIcon.getDrawable()).getCreatedFromResId();
    }

    static int width(ImageView view) {
        // Returns the width of the bitmap the view shows, or 0 when it shows no bitmap drawable,
        // for instance before a cover is decoded.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    static MiniMusicLayout card(Activity activity) {
        // Climbs from the next button to its nearest MiniMusicLayout ancestor. With none, the
        // climb reaches the window's root parent, which is not a View, and the cast fails.
        View v = activity.findViewById(R.id.next_iv);
        while (!(v instanceof MiniMusicLayout)) {
            v = (View) v.getParent();
        }
        return (MiniMusicLayout) v;
    }

    @Test
    public void miniPlayerFollowsSongPlayedFromSheet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MiniMusicLayout card = card(main);
        // Before anything plays, the card is hidden.
        assertEquals(View.GONE, card.getVisibility());

        SongInfo a = song("1", "Alpha", "Ann", A, "kudgoic"), b = song("2", "Beta", "Bob", B, "kudgoic");
        playFromSheet(main, a, a, b);
        // the interceptor's download-state event swaps the ring for the spinner
        assertEquals(View.VISIBLE, card.loadingView.getVisibility());
        assertEquals(View.GONE, card.playIcon.getVisibility());
        // Idling completes the start. The player is playing, the card shows title and artist, and
        // the spinner gives way to the icon, which now shows pause.
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.getState());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Alpha", card.titleText.getText().toString());
        assertEquals("Ann", card.artistText.getText().toString());
        assertEquals(View.GONE, card.loadingView.getVisibility());
        assertEquals(View.VISIBLE, card.playIcon.getVisibility());
        assertEquals(R.drawable.ic_pause_7777_36dp, icon(card));

        // The progress ring doubles as the play/pause toggle.
        card.progressBar.performClick();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, player.getState());
        assertEquals(R.drawable.ic_play_arrow_7777_36dp, icon(card));
        card.progressBar.performClick();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.getState());

        // Next moves to Beta, the last of the two songs.
        card.nextButton.performClick();
        idle();
        assertEquals("Beta", card.titleText.getText().toString());
        card.nextButton.performClick(); // no next song: nothing changes
        idle();
        assertEquals(b, player.getCurrentSong());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.getState());

        // Tapping the card itself opens the player screen.
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), next.getComponent().getClassName());

        // The close button hides the card and stops the player.
        main.findViewById(R.id.close_iv).performClick();
        idle();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(PlaybackStateCompat.STATE_STOPPED, player.getState());
    }

    @Test
    public void playerScreenShowsAndControlsCurrentSong() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongInfo a = song("11", "Alpha", "Ann", A, "kudgoic"), b = song("12", "Beta", "", B, "kudgoic");
        // A 400 by 400 cover is written to a temp file. The screen shows it, and the blurred
        // background, as 300-pixel-wide bitmaps, checked below.
        File cover = File.createTempFile("cover", ".png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", cover);
        a.setSongCover(cover.getPath());
        // One queued response serves the song's bytes for the download started from the player
        // screen. The server is shut down once the downloaded row appears.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("alpha bytes"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        a.setDownloadUrl(server.url("/a.mp3").toString());
        // Caches LRC lyrics for song id 11, with the first line at 1 s and the second at 3 s.
        // After 5 s of playback the lyrics view draws the second line.
        LyricsCache.saveLyric("[00:01.00]first line\r\n[00:03.00]second line", "11");
        playFromSheet(main, a, a, b);
        idle();
        card(main).performClick();
        MusicPlayerActivity p = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("Alpha", p.songTitleView.getText().toString());
        assertEquals("Ann", p.songArtistView.getText().toString());
        // The download finishes off the main thread, so wait until the downloaded table has
        // exactly one row with id 11.
        p.downloadView.performClick();
        waitFor(() -> {
            try (Cursor row = p.getContentResolver().query(DownloadedTable.CONTENT_URI, null, "id = ?", new String[]{"11"}, null)) {
                return row.getCount() == 1;
            }
        });
        server.shutdown();
        // 3,665,000 ms is 61 minutes and 5 seconds, shown as 61:05.
        waitFor(() -> "61:05".equals(p.durationView.getText().toString()));
        // Five simulated seconds move the position to at least 5000 ms, shown as 00:05.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> p.progressSeekBar.getProgress() >= 5000);
        assertEquals("00:05", p.startProgressView.getText().toString());
        waitFor(() -> drawn(p.lrcView).contains("second line")); // from the cache file
        assertEquals(View.GONE, p.searchLrcTips.getVisibility());
        waitFor(() -> width(p.coverView) == 300 && width(p.blurBgView) == 300); // the song's cover, blurred behind

        // seek
        p.progressSeekBar.setProgress(120000);
        // Setting the progress alone does not seek. Calling the screen's listener as a user change
        // does, and moves the player to at least 120000 ms, two minutes.
        shadowOf(p.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(p.progressSeekBar, 120000, true);
        idle();
        assertTrue(((LocalPlayer) player.currentPlayer).getPosition() >= 120000);

        p.playPauseView.performClick();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, player.getState());
        // The view's playing flag follows the player's state.
        assertFalse(p.playPauseView.playing);
        p.playPauseView.performClick();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.getState());
        assertTrue(p.playPauseView.playing);

        p.prevPlayButton.performClick(); // first song: previous is not allowed
        idle();
        assertEquals(a, player.getCurrentSong());
        // Beta's artist is empty, so the artist view is hidden.
        p.nextPlayButton.performClick();
        idle();
        assertEquals("Beta", p.songTitleView.getText().toString());
        assertEquals(View.GONE, p.songArtistView.getVisibility());
        p.prevPlayButton.performClick();
        idle();
        assertEquals("Alpha", p.songTitleView.getText().toString());

        // The lyrics button swaps the cover for the lyrics frame. Switching back needs simulated
        // time, so 500 ms pass before the frame is invisible and the cover visible again.
        View lyrics = p.findViewById(R.id.lyric_iv);
        lyrics.performClick();
        assertEquals(View.VISIBLE, p.lrcFrame.getVisibility());
        assertEquals(View.GONE, p.coverView.getVisibility());
        lyrics.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, p.lrcFrame.getVisibility());
        assertEquals(View.VISIBLE, p.coverView.getVisibility());
    }

    @Test
    public void playerScreenOpenedWhileTheSongLoadsShowsLoading() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SLOW never finishes preparing, so the song stays loading. A screen opened now shows its
        // title and the spinner, and its play/pause view cannot be clicked.
        SongInfo slow = song("13", "Slow", "Sam", SLOW, "kudgoic");
        playFromSheet(main, slow, slow);
        idle();
        card(main).performClick();
        MusicPlayerActivity p = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Slow", p.songTitleView.getText().toString());
        assertEquals(View.VISIBLE, p.loadingBar.getVisibility());
        assertFalse(p.playPauseView.isClickable());
    }

    @Test
    public void emptyPlayerScreenShowsASongThatStartsLoadingLater() {
        // The screen opens with no song. A song started afterwards still brings up its loading
        // state.
        MusicPlayerActivity p = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        SongInfo slow = song("14", "Slow", "Sam", SLOW, "kudgoic");
        player.playMusic(new ArrayList<>(Arrays.asList(slow)), 0);
        idle();
        assertEquals(View.VISIBLE, p.loadingBar.getVisibility());
        assertFalse(p.playPauseView.isClickable());
    }

    /** A queued song's cover stays still, and a second song that starts loading leaves no spinner turning behind. */
    @Test
    public void coverAndSpinnersTurnOnlyWhileSomethingHappens() {
        SongInfo slow = song("15", "Slow", "Sam", SLOW, "kudgoic"), a = song("16", "Alpha", "Ann", A, "kudgoic");
        // Index -1 only queues the list, so the card shows the first song at rest with a rotation
        // of 0.
        player.playMusic(new ArrayList<>(Arrays.asList(slow, a)), -1); // queued, not played
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MiniMusicLayout card = card(main);
        assertEquals(0f, card.coverImage.getRotation(), 0f);

        MusicPlayerActivity p = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        // The animators are read after the first event, while both screens are loading. After the
        // second song starts and the ready event arrives, neither may still be running.
        EventBus.getDefault().postSticky(new DownloadStateEvent(true, slow)); // two songs start loading, one after the other
        ValueAnimator ring = card.loadingView.rotationAnimator, bar = p.loadingBar.rotationAnimator;
        EventBus.getDefault().postSticky(new DownloadStateEvent(true, a));
        EventBus.getDefault().postSticky(new DownloadStateEvent(false, null)); // the second is ready
        assertFalse(ring.isStarted());
        assertFalse(bar.isStarted());
    }

    @Test
    public void ringPlaysListFromFirstSongThenSongEndsPlayNextUntilNone() throws Exception {
        SongInfo a = song("21", "Alpha", "Ann", A, "kudgoic"), b = song("22", "Beta", "Bob", B, "kudgoic");
        player.playMusic(new ArrayList<>(Arrays.asList(a, b)), -1); // queued, not played
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MiniMusicLayout card = card(main);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Alpha", card.titleText.getText().toString());
        assertEquals(R.drawable.ic_play_arrow_7777_36dp, icon(card));

        // Tapping the ring plays from the first queued song. Advancing 3665 s, A's full length,
        // ends it and starts B. Another 200 s end B, and with no song left the player reports
        // STATE_NONE and the icon goes back to play.
        card.progressBar.performClick();
        idle();
        assertEquals(a, player.getCurrentSong());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.getState());
        ShadowLooper.idleMainLooper(3665, TimeUnit.SECONDS);
        assertEquals(b, player.getCurrentSong());
        assertEquals("Beta", card.titleText.getText().toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        assertEquals(PlaybackStateCompat.STATE_NONE, player.getState());
        assertEquals(R.drawable.ic_play_arrow_7777_36dp, icon(card));
    }

    @Test
    public void playbackErrorShowsToastAndRestoresControls() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // none.mp3 has no registered media info, so playing Broken fails.
        SongInfo a = song("31", "Alpha", "Ann", A, "kudgoic"), bad = song("32", "Broken", "Bob", "file:///music/none.mp3", "kudgoic");
        playFromSheet(main, a, a, bad);
        idle();
        MusicPlayerActivity p = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        // Right after Next, both spinners show and play/pause is disabled. Once the looper idles,
        // the error is reported: toast shown, spinners hidden, controls enabled again, play icon
        // back.
        p.nextPlayButton.performClick();
        MiniMusicLayout card = card(main);
        assertEquals(View.VISIBLE, card.loadingView.getVisibility());
        assertEquals(View.VISIBLE, p.loadingBar.getVisibility());
        assertFalse(p.playPauseView.isClickable());
        idle();
        assertEquals(PlaybackStateCompat.STATE_ERROR, player.getState());
        assertFalse(p.playPauseView.playing);
        assertEquals(main.getString(R.string.playdsd_errsor), ShadowToast.getTextOfLatestToast());
        assertEquals("Broken", p.songTitleView.getText().toString());
        assertEquals(View.GONE, p.loadingBar.getVisibility());
        assertTrue(p.playPauseView.isClickable());
        assertEquals(View.GONE, card.loadingView.getVisibility());
        assertEquals(View.VISIBLE, card.playIcon.getVisibility());
        assertEquals(R.drawable.ic_play_arrow_7777_36dp, icon(card));
    }

    @Test
    public void lyricsSourceFollowsTheSongsPlatform() throws Exception {
        // For a down3load song the download button is not clickable and is dimmed to alpha 0.6.
        // Its lyrics loader is chosen by its site, kudgoic, rather than by its type.
        SongInfo downloaded = song("41", "Gone", "Gil", A, "down3load");
        downloaded.setSite("kudgoic");
        player.playMusic(new ArrayList<>(Arrays.asList(downloaded)), -1); // queued, not played
        MusicPlayerActivity p = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        assertEquals("Gone", p.songTitleView.getText().toString()); // the list's first song
        assertFalse(p.downloadView.isClickable());
        assertEquals(0.6f, p.downloadView.getAlpha(), 0.01f);
        assertTrue(LyricsCache.loader instanceof LyricsFetchTask); // platform from the site of a downloaded song
        waitFor(() -> drawn(p.lrcView).contains(p.getString(R.string.no_lyrics_found))); // no cache, source unreachable

        // Each refreshSongInfo after currentSong is set picks again. Type q3q selects
        // QqLyricsTask, and the lyric cached for id 42 is drawn.
        SongInfo qq = song("42", "Q", "", A, "q3q");
        LyricsCache.saveLyric("[00:00.00]cached", "42");
        assertNotNull(LyricsCache.readLyric("42")); // so the task never asks its outside source
        p.currentSong = qq;
        p.refreshSongInfo();
        assertTrue(p.downloadView.isClickable());
        assertTrue(LyricsCache.loader instanceof QqLyricsTask);
        waitFor(() -> drawn(p.lrcView).contains("cached"));

        SongInfo hashed = song("43", "H", "", A, "mid_xmi_mc");
        // A mid_xmi_mc song carrying a lyric URL gets LyricsHashTask.
        hashed.setLyric("http://127.0.0.1:1/lrc");
        p.currentSong = hashed;
        p.refreshSongInfo();
        assertTrue(LyricsCache.loader instanceof LyricsHashTask);

        SongInfo plain = song("44", "J", "", A, "jamdend3o_mic");
        // For jamdend3o_mic, the song's lyric text is shown as it is in the plain text view, and
        // the search tip is hidden.
        plain.setLyric("plain lyrics");
        p.currentSong = plain;
        p.refreshSongInfo();
        assertEquals("plain lyrics", p.lrcTextView.getText().toString());
        assertEquals(View.VISIBLE, p.lrcTextView.getVisibility());
        assertEquals(View.GONE, p.searchLrcTips.getVisibility());

        // A type not handled above leaves the loader unchanged and shows the search tip. Only with
        // the second playback setting on does it get SongLyricsTask. The finally turns the setting
        // back off so later tests start with it off.
        Object before = LyricsCache.loader;
        SongInfo other = song("45", "O", "Oz", A, "other");
        p.currentSong = other;
        p.refreshSongInfo(); // no playback setting on: no lyrics search
        assertEquals(before, LyricsCache.loader);
        assertEquals(View.VISIBLE, p.searchLrcTips.getVisibility());
        PlaybackSettings.setSecondEnabled(true);
        try {
            p.refreshSongInfo();
            assertTrue(LyricsCache.loader instanceof SongLyricsTask);
        } finally {
            PlaybackSettings.setSecondEnabled(false);
        }
    }
}
