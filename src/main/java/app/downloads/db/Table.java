/*
 * Base for table descriptions: subclasses give a name and fill the column map, which
 * DatabaseHelper clears, seeds with _id and reads in insertion order to build the CREATE TABLE
 * statement.
 */
package app.downloads.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Table implements BaseColumns {

    public LinkedHashMap<String, String> columns;//生成表的字段

    public Uri uri;

    public Table() {
        columns = new LinkedHashMap<>();
        uri = null;
    }

    public abstract String getTableName();

    public abstract void defineColumns(Map<String, String> map);

    public Uri getUri() {
        // The URI is built once from getTableName() and cached; for the history and Downloaded
        // tables it equals their CONTENT_URI.
        if (uri == null) {
            uri = Uri.parse("content://com.musicdownload.db.downlaodmusic/" + getTableName());
        }
        return uri;
    }

}
