// Stand-in for the streaming-extractor library (knows no service): a link to a list (a kiosk or a search query).
package extractor.linkhandler;

import java.util.List;

public class ListLinkHandler {
    public final String url;

    public ListLinkHandler(String url, String id, List<String> contentFilters, String sortFilter) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
