// Stand-in for the streaming-extractor library (knows no service): a list extractor and its page of items.
package extractor;

import java.util.Collections;
import java.util.List;

public abstract class ListExtractor<T> {

    public static class ItemsPage<T> {
        public static final ItemsPage EMPTY = new ItemsPage<>(Collections.emptyList(), null, Collections.<Throwable>emptyList());

        public final List<T> items;
        public final Page nextPage;
        public final List<Throwable> errors;

        public ItemsPage(List<T> items, Page nextPage, List<Throwable> errors) {
            this.items = items;
            this.nextPage = nextPage;
            this.errors = errors;
        }
    }
}
