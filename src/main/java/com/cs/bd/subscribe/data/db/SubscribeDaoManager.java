/*
 * Keeps purchase records in one SQLite table behind a process-wide helper. insert writes a record
 * and stores the new row id back into it, queryAll reads every row in insertion order, and delete
 * removes the row with that id. insert, delete and queryAll are synchronized on the single
 * instance, so calls from different threads run one at a time.
 */
package com.cs.bd.subscribe.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cs.bd.subscribe.abtest.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase records waiting for upload, in the SQLite database "subscribe_sdk.db".
 */
public class SubscribeDaoManager extends SQLiteOpenHelper {
    private static final String TABLE = "subscribe_info";
    private static SubscribeDaoManager sInstance;

    private SubscribeDaoManager(Context context) {
        super(context, "subscribe_sdk.db", null, 1);
    }

    public static synchronized SubscribeDaoManager getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the singleton holds no Activity; later calls
            // return this same instance whatever context they pass.
            sInstance = new SubscribeDaoManager(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id AUTOINCREMENT gives each record a unique id, which delete matches on; every other
        // column is nullable text.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT, package_name TEXT,"
                + " token TEXT, product_id TEXT, user_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the record and gives it its row id.
     */
    public synchronized void insert(SubscribeInfo info) {
        ContentValues values = new ContentValues();
        values.put("order_id", info.getOrderId());
        values.put("package_name", info.getPackageName());
        values.put("token", info.getToken());
        values.put("product_id", info.getProductId());
        values.put("user_id", info.getUserId());
        // SQLiteDatabase.insert returns -1 when the write fails, so the record then carries id -1,
        // and a later delete for it matches no row.
        info.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    public synchronized void delete(SubscribeInfo info) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(info.getId())});
    }

    public synchronized List<SubscribeInfo> queryAll() {
        List<SubscribeInfo> list = new ArrayList<>();
        // Ordering by _id returns the oldest records first; try-with-resources closes the cursor
        // even if a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                SubscribeInfo info = new SubscribeInfo();
                info.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                info.setOrderId(cursor.getString(cursor.getColumnIndexOrThrow("order_id")));
                info.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
                info.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                info.setProductId(cursor.getString(cursor.getColumnIndexOrThrow("product_id")));
                info.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                list.add(info);
            }
        }
        return list;
    }
}
