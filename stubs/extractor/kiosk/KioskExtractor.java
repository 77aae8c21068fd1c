// Stand-in for the streaming-extractor library (knows no service): a kiosk (chart) extractor.
package extractor.kiosk;

import extractor.ListExtractor;
import extractor.Page;
import extractor.linkhandler.ListLinkHandler;
import extractor.stream.StreamItem;

public abstract class KioskExtractor extends ListExtractor<StreamItem> {
    public ListLinkHandler linkHandler;

    /**
     * Abstract here, whereas the library's concrete fetchPage calls onFetchPage once.
     */
    public abstract void fetchPage() throws Exception;

    public abstract ItemsPage<StreamItem> getInitialPage() throws Exception;

    public abstract ItemsPage<StreamItem> getPage(Page page) throws Exception;

    public abstract int getServiceId();

    public abstract String getName();
}
