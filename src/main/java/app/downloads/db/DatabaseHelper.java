/*
 * Creates the SQLite tables described by a DatabaseSchema and hands version upgrades back to that
 * schema. On creation, each registered Table has its column map rebuilt with the BaseColumns _ID
 * autoincrement key first, and that map becomes one CREATE TABLE IF NOT EXISTS statement per
 * table.
 */
package app.downloads.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    public final DatabaseSchema schema;

    public DatabaseHelper(DatabaseSchema schema, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When the schema reports itself as already created, no table is built at all.
        if (schema.isCreated()) {
            return;
        }

        for (int i = 0; i < schema.tables.size(); i++) {
            Table table = schema.tables.valueAt(i);
            // Clearing first keeps a reused Table from carrying columns from an earlier run, and
            // _ID goes in before defineColumns so it leads the insertion-ordered map.
            table.columns.clear();
            table.columns.put(BaseColumns._ID, " integer primary key autoincrement");
            table.defineColumns(table.columns);

            if (table.columns.size() == 0) {
                throw new IllegalArgumentException("mMapTable size == 0");
            }

            String tableName = table.getTableName();
            HashMap<String, String> mTable = table.columns;
            StringBuffer stringBuffer = new StringBuffer();
            int k = 0;

            // Build the CREATE TABLE statement from the column map
            for (String key : mTable.keySet()) {
                // The first key opens the statement, the last closes it, and all others end in a
                // comma; for HistoryTable this gives CREATE TABLE IF NOT EXISTS history(_id
                // integer primary key autoincrement,name text,time int);
                if (k == 0) {
                    stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
                }
                stringBuffer.append(key).append(" ").append(mTable.get(key));
                if (k == mTable.size() - 1) {
                    stringBuffer.append(");");
                } else {
                    stringBuffer.append(",");
                }
                k++;
            }
            db.execSQL(stringBuffer.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.schema.onUpgrade(db, oldVersion, newVersion);
    }
}
