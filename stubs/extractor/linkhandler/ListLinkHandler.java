// Stand-in for the streaming-extractor library (knows no service): a link to a list (a kiosk or a search query).
package extractor.linkhandler;

import java.util.List;

public class ListLinkHandler {
    public final String url;
    public final String id;
    public final List<String> contentFilters;
    public final String sortFilter;

    public ListLinkHandler(String url, String id, List<String> contentFilters, String sortFilter) {
        this.url = url;
        this.id = id;
        this.contentFilters = contentFilters;
        this.sortFilter = sortFilter;
    }

    public String getUrl() {
        return url;
    }
}
