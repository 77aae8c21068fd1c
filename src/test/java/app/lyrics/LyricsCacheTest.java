/*
 * Checks the lyrics cache: an unknown key reads as null, saved text comes back with "\r\n" turned
 * into "\n" and a newline at the end, and a key containing "../" neither writes nor reads the file
 * x.lrc in the cache folder.
 */
package app.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** The lyrics file cache. */
@RunWith(RobolectricTestRunner.class)
public class LyricsCacheTest {
    @Test
    public void cacheReadsBackWhatWasSavedAndStaysInItsFolder() throws Exception {
        assertNull(LyricsCache.readLyric("missing"));
        LyricsCache.saveLyric("[00:01.00]one\r\n[00:02.00]two", "song1");
        assertEquals("[00:01.00]one\n[00:02.00]two\n", LyricsCache.readLyric("song1"));

        File outside = new File(LyricsCache.lrcDir, "x.lrc");
        LyricsCache.saveLyric("lyrics", "../x");
        assertFalse(outside.exists());
        // The file is written directly, so the read below would return it if the "../x" key
        // resolved to this file.
        try (FileWriter writer = new FileWriter(outside)) {
            writer.write("not lyrics");
        }
        assertNull(LyricsCache.readLyric("../x"));
    }
}
