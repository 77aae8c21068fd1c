// Stand-in for the streaming-extractor library (knows no service): what a kiosk lists.
package extractor.kiosk;

import extractor.ListInfo;
import extractor.linkhandler.ListLinkHandler;
import extractor.stream.StreamItem;

public class KioskInfo extends ListInfo<StreamItem> {
    public KioskInfo(int serviceId, ListLinkHandler linkHandler, String name) {
    }
}
