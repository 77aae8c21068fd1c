/*
 * Describes the Downloaded table, which holds eight columns for a saved song, and its content URI;
 * DatabaseHelper adds the _id key at creation.
 */
package app.downloads.db;

import android.net.Uri;

import java.util.Map;

public class DownloadedTable extends Table {
    public static final Uri CONTENT_URI = Uri.parse("content://com.musicdownload.db.downlaodmusic/Downloaded");
    @Override
    public void defineColumns(Map<String, String> map) {
        map.put("id", "text");
        map.put("path", "text");
        map.put("title", "text");
        map.put("image", "text");
        map.put("artistName", "text");
        map.put("albumName", "text");
        // HomeFragment counts rows with new = 1 for its tab badge.
        map.put("new", "int");
        map.put("music_type", "text");
    }

    @Override
    public String getTableName() {
        return "Downloaded";
    }
}
