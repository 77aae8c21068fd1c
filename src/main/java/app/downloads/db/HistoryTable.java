/*
 * Describes the history table, a name with an int time, and its content URI; DatabaseHelper adds
 * the _id key at creation.
 */
package app.downloads.db;

import android.net.Uri;

import java.util.Map;

public class HistoryTable extends Table {


    public static final Uri CONTENT_URI = Uri.parse("content://com.musicdownload.db.downlaodmusic/history");

    @Override
    public void defineColumns(Map<String, String> map) {
        map.put("name", "text");
        map.put("time", "int");
    }

    @Override
    public String getTableName() {
        return "history";
    }

}
