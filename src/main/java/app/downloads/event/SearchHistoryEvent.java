package app.downloads.event;

/**
 * The search history changed; SearchFragment reloads it.
 */
public class SearchHistoryEvent {
}
