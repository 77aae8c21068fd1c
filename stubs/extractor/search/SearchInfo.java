// Stand-in for the streaming-extractor library (knows no service): search; no service is known, so every search finds nothing.
package extractor.search;

import extractor.InfoItem;
import extractor.ListExtractor;
import extractor.ListInfo;
import extractor.Page;
import extractor.linkhandler.ListLinkHandler;

import streaming.services.MusicServices;

public class SearchInfo {
    // First page of a search: no items and no next page.
    public static ListInfo<InfoItem> getInfo(MusicServices.Service service, ListLinkHandler query) {
        return new ListInfo<>();
    }

    // A further page of a search.
    public static ListExtractor.ItemsPage getMoreItems(MusicServices.Service service, ListLinkHandler query, Page page) {
        return ListExtractor.ItemsPage.EMPTY;
    }
}
