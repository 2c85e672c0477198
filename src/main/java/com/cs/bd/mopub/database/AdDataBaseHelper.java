/*
 * Keeps one helper per process, created lazily from the application context so no Activity is
 * held. That helper opens the SQLite file and creates all three tables the first time the file is
 * opened. query and delete forward to the readable and writable database, which opens it on
 * demand.
 */
package com.cs.bd.mopub.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad SDK's database: the MoPub dilute position table and the two request-count tables, made
 * with the tables' own SQL.
 */
public class AdDataBaseHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "ad_sdk_mopub.db";
    static final int DB_VERSION = 1;

    private static AdDataBaseHelper sInstance;

    private AdDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized, so two threads calling at once cannot create two helpers for the same file.
     */
    public static synchronized AdDataBaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdDataBaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file does not exist yet. A table added later needs a
        // DB_VERSION bump and onUpgrade code, because onCreate will not run again on existing
        // installs.
        db.execSQL(DilutePositionTable.CREATE_TABLE_SQL);
        db.execSQL(ReqCountTableChargeLocker.CREATE_TABLE_SQL);
        db.execSQL(ReqCountTableAdSdk.CREATE_TABLE_SQL);
    }

    /** DB_VERSION is the first version: there is nothing to upgrade from. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        // Returns an open Cursor that the caller must close. limit is passed as text, e.g. "10".
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted. A null whereClause deletes every row.
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
