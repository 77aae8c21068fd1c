package app.media;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class BaseMediaInfoTest {
    /** Infos with the same id and title are one entry in a hash set, whatever else differs. */
    @Test
    public void equalInfosAreOneSetEntry() {
        BaseMediaInfo a = new BaseMediaInfo(), b = new BaseMediaInfo();
        a.setMediaId("1");
        a.setTitle("Song");
        a.setArtist("Ann");
        b.setMediaId("1");
        b.setTitle("Song");
        b.setArtist("Bob");
        b.setDuration(3000);
        assertEquals(1, new HashSet<>(Arrays.asList(a, b)).size());
    }
}
