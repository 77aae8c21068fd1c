package app.search.fragment;

/**
 * Set by the loader before each load: true when the host is refreshing, so a search starts again
 * from the first page.
 */
public class SearchState {
    public static volatile boolean newSearch;
}
