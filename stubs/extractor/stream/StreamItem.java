// Stand-in for the streaming-extractor library (knows no service): a song (stream) result item; duration in seconds.
package extractor.stream;

import extractor.InfoItem;

public class StreamItem extends InfoItem {
    public final String thumbnailUrl;
    public final long duration;

    public StreamItem(String url, String name, String thumbnailUrl, long duration) {
        super(url, name);
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getDuration() {
        return duration;
    }
}
