package app.downloads.event;

/**
 * Posted when a song has been downloaded and its Downloaded row added.
 */
public class DownloadedEvent {
}
