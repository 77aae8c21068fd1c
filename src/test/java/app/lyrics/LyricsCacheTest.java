package app.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import me.wcy.lrcview.LrcView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;

/** The lyrics file cache, and the order a lyrics task follows: cache, source, "no lyrics found". */
@RunWith(RobolectricTestRunner.class)
public class LyricsCacheTest {

    /** Keeps what the task shows: the lyrics or the label. */
    static class Shown extends LrcView {
        String text;

        Shown() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        @Override
        public void a(String lrc) {
            text = lrc;
        }

        @Override
        public void setLabel(String label) {
            text = label;
        }
    }

    @Test
    public void cacheReadsBackWhatWasSavedAndStaysInItsFolder() throws Exception {
        assertNull(LyricsCache.readLyric("missing"));
        LyricsCache.saveLyric("[00:01.00]one\r\n[00:02.00]two", "song1");
        assertEquals("[00:01.00]one\n[00:02.00]two\n", LyricsCache.readLyric("song1"));

        File outside = new File(LyricsCache.lrcDir, "x.lrc");
        LyricsCache.saveLyric("lyrics", "../x");
        assertFalse(outside.exists());
        try (FileWriter writer = new FileWriter(outside)) {
            writer.write("not lyrics");
        }
        assertNull(LyricsCache.readLyric("../x"));
    }

    static String show(String key) throws InterruptedException {
        Shown shown = new Shown();
        View tips = new View(RuntimeEnvironment.getApplication());
        c.p.a.f_2.b(new LyricsHashTask(key, new WeakReference<>(shown), new WeakReference<>(tips)));
        for (int i = 0; i < 250 && shown.text == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, tips.getVisibility());
        return shown.text;
    }

    @Test
    public void lyricsComeFromTheCacheElseTheSourceElseNoLyricsFound() throws Exception {
        String source = "http://127.0.0.1:1/lyrics/7"; // never sent: its hidden headers fail the request first
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_lyrics_found), show(source));
        assertNull(LyricsCache.readLyric(source.hashCode() + "")); // a miss is not cached
        LyricsCache.saveLyric("[00:01.00]cached", source.hashCode() + "");
        assertEquals("[00:01.00]cached\n", show(source));
    }
}
