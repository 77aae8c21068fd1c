// Stand-in for the streaming-extractor library (knows no service): a music search result (tracks, albums); no service is known, so both are empty.
package extractor.music;

import java.util.ArrayList;
import java.util.List;

import streaming.services.MusicServices;

public class MusicSearchResult {
    private final List<Track> tracks = new ArrayList<>();
    private final List<Album> albums = new ArrayList<>();

    public static MusicSearchResult search(MusicServices.Service service, String query) {
        return new MusicSearchResult();
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
