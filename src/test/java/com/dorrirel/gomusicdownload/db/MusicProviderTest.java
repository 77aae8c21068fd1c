/*
 * Exercises the app's content provider on two tables, downloaded songs and history, through the
 * application's ContentResolver. Each table is paired with one text column, and a value in it is
 * inserted, read back, updated and deleted in turn. A URI whose path the provider does not serve
 * must be refused.
 */
package com.dorrirel.gomusicdownload.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.downloads.db.DownloadedTable;
import app.downloads.db.HistoryTable;

import com.dorrirel.gomusicdownload.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicProviderTest {
    private final ContentResolver resolver = App.context.getContentResolver();

    /**
     * Queries the whole table, asserts it holds exactly one row, and returns the named column from
     * that row. Any other count fails, so each step also checks that the step before it left one
     * row.
     */
    private String only(Uri uri, String column) {
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    @Test
    public void servesQueryInsertUpdateDeleteOnBothTables() {
        for (Object[] table : new Object[][]{{DownloadedTable.CONTENT_URI, "title"}, {HistoryTable.CONTENT_URI, "name"}}) {
            Uri uri = (Uri) table[0];
            String column = (String) table[1];
            ContentValues values = new ContentValues();
            values.put(column, "first");
            resolver.insert(uri, values);
            assertEquals("first", only(uri, column));

            values.put(column, "second");
            // The update finds the row by its old value and must report one changed row.
            assertEquals(1, resolver.update(uri, values, column + " = ?", new String[]{"first"}));
            assertEquals("second", only(uri, column));

            assertEquals(1, resolver.delete(uri, column + " = ?", new String[]{"second"}));
            // After the delete the table must be empty, so the next table in the loop starts from
            // the same point.
            try (Cursor c = resolver.query(uri, null, null, null, null)) {
                assertEquals(0, c.getCount());
            }
        }
    }

    @Test
    public void refusesAnUnknownTable() {
        // Both query and insert on this unserved path must throw IllegalArgumentException.
        Uri unknown = Uri.parse("content://com.musicdownload.db.downlaodmusic/songs");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
    }
}
