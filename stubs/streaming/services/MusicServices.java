// Stand-in for the streaming-extractor library (knows no service): the service registry. It holds the
// downloader, localization and content country that MusicSearch.initServices sets; nothing here reads them.
package streaming.services;

import extractor.kiosk.KioskList;
import extractor.linkhandler.ListLinkHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MusicServices {

    public static final class Registry {
        public static extractor.downloader.Downloader downloader;
        public static extractor.localization.Localization localization;
        public static extractor.localization.ContentCountry contentCountry;
        private static final Map<Integer, Service> services = new HashMap<>();

        public static synchronized Service getService(int id) {
            Service service = services.get(id);
            if (service == null) {
                service = new Service();
                services.put(id, service);
            }
            return service;
        }
    }

    public static class Service {
        private final KioskList kioskList = new KioskList();
        private final QueryFactory queryFactory = new QueryFactory();

        public KioskList getKioskList() {
            return kioskList;
        }

        // The search query-handler factory.
        public QueryFactory getSearchQHFactory() {
            return queryFactory;
        }
    }

    public static class QueryFactory {
        // A search handler for query, content filters and sort.
        public ListLinkHandler fromQuery(String query, List<String> contentFilters, String sort) {
            return new ListLinkHandler(null, query, contentFilters, sort);
        }
    }
}
