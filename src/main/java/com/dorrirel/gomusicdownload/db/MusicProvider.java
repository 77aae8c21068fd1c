/*
 * Declares the SQLite schema for the download store: database name, schema version 1, and two
 * tables keyed by integers in the SparseArray the base class hands to defineTables.
 */
package com.dorrirel.gomusicdownload.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import app.downloads.db.DatabaseSchema;
import app.downloads.db.DownloadedTable;
import app.downloads.db.HistoryTable;
import app.downloads.db.Table;

public class MusicProvider extends DatabaseSchema {
    @Override
    public String getDatabaseName() {
        return "download_music";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void defineTables(SparseArray<Table> arr) {
        // The keys must stay distinct, because SparseArray.put replaces any existing entry under
        // the same key.
        arr.put(101, new DownloadedTable());
        arr.put(102, new HistoryTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
