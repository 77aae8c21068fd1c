// Stand-in for the streaming-extractor library (knows no service): a page cursor (its URL).
package extractor;

import java.util.List;
import java.util.Map;

public class Page {
    public final String url;

    public Page(String url, String id, List<String> ids, Map<String, String> cookies) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static boolean isValid(Page page) {
        return page != null && page.url != null && !page.url.isEmpty();
    }
}
