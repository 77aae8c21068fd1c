// Stand-in for the streaming-extractor library (knows no service): an album in a music search result.
package extractor.music;

public class Album {
    public String name;

    public String getName() {
        return name;
    }
}
