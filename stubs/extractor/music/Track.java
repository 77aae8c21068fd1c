// Stand-in for the streaming-extractor library (knows no service): a track in a music search result.
package extractor.music;

public class Track {
    public String name;

    public String getName() {
        return name;
    }
}
