/*
 * A ContentProvider that forwards query, insert, delete and update to SQLite. table() resolves the
 * table from the URI, and the provider notifies the URI after each write. onCreate asks the
 * subclass for its tables, then builds a DatabaseHelper. The database itself opens lazily on the
 * first db() call. Query cursors are registered on the same URI that writes notify, so observers
 * reload after a change.
 */
package app.downloads.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

/**
 * The content provider behind content://com.musicdownload.db.downlaodmusic/<table>. A subclass
 * names the database, its version and its tables; each table is addressed by its name as the first
 * path segment.
 */
public abstract class DatabaseSchema extends ContentProvider {

    /**
     * Filled by the subclass in onCreate. Only the values' table names are used, to check URIs.
     */
    public final SparseArray<Table> tables = new SparseArray<>();

    public DatabaseHelper helper;

    // Set once the database has been opened the first time; DatabaseHelper.onCreate runs before.
    private volatile boolean created;

    public abstract String getDatabaseName();

    public abstract int getVersion();

    public abstract void defineTables(SparseArray<Table> arr);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public boolean isCreated() {
        return created;
    }

    @Override
    public boolean onCreate() {
        defineTables(tables);
        helper = new DatabaseHelper(this, getContext(), getDatabaseName(), null, getVersion());
        return true;
    }

    /**
     * getWritableDatabase opens, and if needed creates or upgrades, the database on first use. The
     * created flag is set only after that call returns.
     */
    private SQLiteDatabase db() {
        SQLiteDatabase db = helper.getWritableDatabase();
        created = true;
        return db;
    }

    private String table(Uri uri) {
        // A URI with no path segment gives null, which matches no table, so it is rejected below.
        String name = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        for (int i = 0; i < tables.size(); i++) {
            if (tables.valueAt(i).getTableName().equals(name)) {
                return name;
            }
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the same URI that insert, delete and update notify, so loaders
        // re-query after changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Example: a URI whose first path segment is "history" reports
        // "vnd.android.cursor.dir/history".
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. That value is appended
        // to the request URI.
        long id = db().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
