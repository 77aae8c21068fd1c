// Stand-in for the streaming-extractor library (knows no service): a music search result (tracks, albums); no service is known, so both are empty.
package h.d.a.a.u;

import java.util.ArrayList;
import java.util.List;

import streaming.services.MusicServices;

public class e_2 {
    private final List<a_2> tracks = new ArrayList<>();
    private final List<k> albums = new ArrayList<>();

    public static e_2 a(MusicServices.Service service, String query) {
        return new e_2();
    }

    public List<a_2> a() {
        return tracks;
    }

    public List<k> d() {
        return albums;
    }
}
