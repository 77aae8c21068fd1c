// Stand-in for the streaming-extractor library (knows no service): a list result: items and the next page (errors are taken and dropped).
package extractor;

import java.util.ArrayList;
import java.util.List;

public class ListInfo<T> {
    private List<T> relatedItems = new ArrayList<>();
    private Page nextPage;

    public List<T> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(List<T> items) {
        relatedItems = items;
    }

    public Page getNextPage() {
        return nextPage;
    }

    public void setNextPage(Page page) {
        nextPage = page;
    }

    public boolean hasNextPage() {
        return Page.isValid(nextPage);
    }

    public void addError(Throwable error) {
    }

    public void addAllErrors(List<Throwable> list) {
    }
}
