// Stand-in for the streaming-extractor library (knows no service): a service's kiosks, by id (this stand-in has none).
package extractor.kiosk;

import extractor.Page;
import extractor.linkhandler.ListLinkHandler;

import java.util.HashMap;
import java.util.Map;

public class KioskList {
    public final Map<String, KioskEntry> kioskMap = new HashMap<>();

    public interface HandlerFactory {
        ListLinkHandler fromId(String id);
    }

    public interface ExtractorFactory {
        KioskExtractor create(String id, Page page);
    }

    public static class KioskEntry {
        public final HandlerFactory handlerFactory;
        public final ExtractorFactory extractorFactory;

        public KioskEntry(HandlerFactory handlerFactory, ExtractorFactory extractorFactory) {
            this.handlerFactory = handlerFactory;
            this.extractorFactory = extractorFactory;
        }
    }

    public KioskExtractor getExtractorById(String id, Page page) {
        KioskEntry entry = kioskMap.get(id);
        if (entry == null) {
            // Unknown ids throw IllegalArgumentException here, whereas the extractor library's
            // KioskList throws its checked ExtractionException.
            throw new IllegalArgumentException("unknown kiosk: " + id);
        }
        return entry.extractorFactory.create(id, page);
    }
}
