/*
 * Serves two roles from one class: the system creates it with no arguments as the content provider
 * over a SQLite queue table and a key-value table, and callers create it with a Context as a
 * client that reaches a provider through ContentResolver. Each client method that touches the
 * resolver catches Exception, logs it and returns null, false or an empty list. The upload path
 * adds rows with insertPostData, reads them oldest first with queryPostData and removes each one
 * by row id with deletePostData. Id lookups can also ask the same provider class in other
 * installed packages.
 */
package com.cs.statistic.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.cs.statistic.beans.PostBean;
import com.cs.statistic.utiltool.UtilTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计 SDK 的内容提供者：待上传的统计数据队列（表 data）和 id 等键值（表 keyvalue）。
 * 同一进程或其他进程里用 new DataBaseProvider(context) 得到它的客户端，经 ContentResolver 读写。
 * 本应用没有的键值可以向装有本 SDK 的其他应用的提供者取（{@link #getSharedValue}）。
 */
public class DataBaseProvider extends ContentProvider {
    public static final String AUTHORITY_SUFFIX = ".staticsdkprovider";
    /** 由 StatisticsManager.initBasicInfo 设定；未设定时为 包名 + AUTHORITY_SUFFIX。 */
    public static String sAuthority;

    private static final String DB_NAME = "statistics.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_DATA = "data";
    private static final String TABLE_KEY_VALUE = "keyvalue";
    private static final String KEY = "key";
    private static final String VALUE = "value";
    private static final String ID = "_id";
    private static final String FUN_ID = "fun_id";
    private static final String LOG_ID = "log_id";
    private static final String DATA = "data";
    private static final String KEY_GO_ID = "go_id";
    private static final String KEY_GA_ID = "ga_id";

    /**
     * Provider-side state, set in onCreate and attachInfo of the instance the system creates; both
     * stay null in client instances.
     */
    private SQLiteOpenHelper mHelper;
    private UriMatcher mMatcher;

    /**
     * Client-side state, set only by the Context constructor; the no-argument provider instance
     * leaves both null.
     */
    private ContentResolver mResolver;
    private String mClientAuthority;

    public DataBaseProvider() {
    }

    public DataBaseProvider(Context context) {
        mResolver = context.getContentResolver();
        // The authority is copied once, so a later change to sAuthority does not affect an
        // existing client.
        mClientAuthority = sAuthority != null ? sAuthority : context.getPackageName() + AUTHORITY_SUFFIX;
    }

    // ---------------- 提供者 ----------------

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily; onCreate below runs on the first
        // getReadableDatabase or getWritableDatabase call when the database file does not exist
        // yet.
        mHelper = new SQLiteOpenHelper(getContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps row ids rising and never reused, so ordering by _id gives
                // insertion order.
                db.execSQL("CREATE TABLE " + TABLE_DATA + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FUN_ID + " INTEGER, " + LOG_ID + " INTEGER, " + DATA + " TEXT)");
                // key is the primary key, so with the replace conflict rule in insert, a second
                // write of the same key overwrites its value.
                db.execSQL("CREATE TABLE " + TABLE_KEY_VALUE + " (" + KEY + " TEXT PRIMARY KEY, " + VALUE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // super.attachInfo runs onCreate, so the matcher is built after the helper but before any
        // query reaches this provider.
        super.attachInfo(context, info);
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Matches only the exact paths data (code 0) and keyvalue (code 1) under this provider's
        // authority; table maps the codes back to table names.
        mMatcher.addURI(info.authority, TABLE_DATA, 0);
        mMatcher.addURI(info.authority, TABLE_KEY_VALUE, 1);
    }

    private String table(Uri uri) {
        switch (mMatcher.match(uri)) {
            case 0:
                return TABLE_DATA;
            case 1:
                return TABLE_KEY_VALUE;
            default:
                // Any other path, such as data/5, fails here; the client methods catch and log
                // this.
                throw new IllegalArgumentException("unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertWithOnConflict returns -1 on failure, which becomes null; otherwise the new row id
        // is appended, e.g. .../data/42.
        long id = mHelper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // ---------------- 客户端 ----------------

    private static Uri uri(String authority, String table) {
        return Uri.parse("content://" + authority + "/" + table);
    }

    /**
     * Returns the first row's value for the key, or null when there is no cursor or row, when the
     * stored value is NULL, or when the call throws; the cursor is closed on every path.
     */
    private static String queryValue(ContentResolver resolver, String authority, String key) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri(authority, TABLE_KEY_VALUE), new String[]{VALUE}, KEY + "=?", new String[]{key}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            UtilTool.logStatic("query " + key + " from " + authority + " failed: " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String queryValueByKey(String key) {
        return queryValue(mResolver, mClientAuthority, key);
    }

    public void insertKeyAndValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(KEY, key);
        values.put(VALUE, value);
        try {
            // Because insert uses the replace rule, this both adds a new key and updates an
            // existing one.
            mResolver.insert(uri(mClientAuthority, TABLE_KEY_VALUE), values);
        } catch (Exception e) {
            UtilTool.logStatic("insert " + key + " failed: " + e);
        }
    }

    public String getGOId() {
        return queryValueByKey(KEY_GO_ID);
    }

    public String getGoogleAdvertisingId() {
        return queryValueByKey(KEY_GA_ID);
    }

    /**
     * 其他装有本 SDK 的应用的提供者（不含本应用）。
     */
    private static List<String> getOtherAuthorities(Context context) {
        List<String> authorities = new ArrayList<>();
        try {
            List<ProviderInfo> providers = context.getPackageManager().queryContentProviders(null, 0, 0);
            if (providers != null) {
                for (ProviderInfo info : providers) {
                    // Keeps providers whose class has this class's fully qualified name but that
                    // live in a package other than this app's, so the own provider is not asked
                    // again.
                    if (DataBaseProvider.class.getName().equals(info.name) && !context.getPackageName().equals(info.packageName)) {
                        authorities.add(info.authority);
                    }
                }
            }
        } catch (Exception e) {
            UtilTool.logStatic("query providers failed: " + e);
        }
        return authorities;
    }

    /**
     * 是否有其他装有本 SDK 的应用可以询问（跨进程，不宜在主线程做）。
     */
    public static boolean checkIfGetValueFromOtherApps(Context context) {
        // Performs the same PackageManager listing as getSharedValue, so each call pays for a full
        // provider query.
        return !getOtherAuthorities(context).isEmpty();
    }

    /**
     * 向其他装有本 SDK 的应用取 key 的值，取第一个非空的。
     */
    public String getSharedValue(Context context, String key) {
        for (String authority : getOtherAuthorities(context)) {
            // Uses this client's resolver with the other package's authority; a failing provider
            // yields null and the loop moves on to the next one.
            String value = queryValue(mResolver, authority, key);
            // Empty strings are skipped: if the first package returns "" and the second "abc", the
            // result is "abc"; the order is that of the PackageManager list.
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return null;
    }

    /**
     * 把一条统计数据放入队列。
     */
    public boolean insertPostData(int funId, int logId, String data) {
        ContentValues values = new ContentValues();
        values.put(FUN_ID, funId);
        values.put(LOG_ID, logId);
        values.put(DATA, data);
        try {
            // Success means the provider returned a row URI; a null URI or a thrown exception
            // gives false.
            return mResolver.insert(uri(mClientAuthority, TABLE_DATA), values) != null;
        } catch (Exception e) {
            UtilTool.logStatic("insert data failed: " + e);
            return false;
        }
    }

    /**
     * 队列中的全部数据，先入的在前。
     */
    public List<PostBean> queryPostData() {
        List<PostBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No selection and ascending _id, so every queued row comes back oldest first; rows
            // read before an exception stay in the returned list.
            cursor = mResolver.query(uri(mClientAuthority, TABLE_DATA), new String[]{ID, FUN_ID, LOG_ID, DATA}, null, null, ID);
            while (cursor != null && cursor.moveToNext()) {
                PostBean bean = new PostBean();
                // Column indexes follow the projection order above.
                bean.mId = cursor.getLong(0);
                bean.mFunId = cursor.getInt(1);
                bean.mLogId = cursor.getInt(2);
                bean.mData = cursor.getString(3);
                list.add(bean);
            }
        } catch (Exception e) {
            UtilTool.logStatic("query data failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void deletePostData(long id) {
        try {
            // Deletes by primary key, so at most one row goes; an unknown id deletes nothing.
            mResolver.delete(uri(mClientAuthority, TABLE_DATA), ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            UtilTool.logStatic("delete data failed: " + e);
        }
    }
}
