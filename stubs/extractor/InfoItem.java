// Stand-in for the streaming-extractor library (knows no service): a result item.
package extractor;

public class InfoItem {
    public final String url;
    public final String name;

    public InfoItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
