// Stand-in for the streaming-extractor library (knows no service): a page cursor.
package extractor;

import java.util.List;
import java.util.Map;

public class Page {
    public final String url;
    public final String id;
    public final List<String> ids;
    public final Map<String, String> cookies;

    public Page(String url, String id, List<String> ids, Map<String, String> cookies) {
        this.url = url;
        this.id = id;
        this.ids = ids;
        this.cookies = cookies;
    }

    public String getUrl() {
        return url;
    }

    public static boolean isValid(Page page) {
        return page != null && ((page.url != null && !page.url.isEmpty()) || (page.ids != null && !page.ids.isEmpty()));
    }
}
