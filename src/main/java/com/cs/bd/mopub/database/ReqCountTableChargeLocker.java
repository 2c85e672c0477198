/*
 * Keeps per-gaid request counts and the begin time of the current hour window in a three-column
 * SQLite table, opened through the shared AdDataBaseHelper. getInstance hands out one lazily
 * created instance. Insert and update write a MopubReqCountBean inside a transaction. The two
 * queries rebuild beans either from every row or from the first row whose gaid matches. Exceptions
 * are caught and logged or printed, so callers get false, an empty list or null.
 */
package com.cs.bd.mopub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.mopub.requestcontrol.MopubReqCountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求控制表(充电锁屏)
 */
public class ReqCountTableChargeLocker {

	// 表名
	public static final String TABLE_NAME = "MOPUB_REQ_COUNT_TABLE";
	/**
	 * Request count column, declared TEXT but read back with getInt.
	 */
	public static final String CONFIG_REQ_SHOW_COUNT = "req_showCount";
	public static final String CONFIG_LAST_ONE_HOUR_TIME = "lastOneHourTime";
	/**
	 * The gaid is the only key in this table: the single-row query and the update select rows by
	 * it alone.
	 */
	public static final String CONFIG_GA_ID = "gaid";

	// 创建数据库sql
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ CONFIG_REQ_SHOW_COUNT + " TEXT, " + CONFIG_LAST_ONE_HOUR_TIME + " NUMERIC, " + CONFIG_GA_ID + " TEXT)";

	private AdDataBaseHelper mDatabaseHelper;

	/**
	 * Created on the first getInstance call; a Context passed on later calls is not used.
	 */
	private static ReqCountTableChargeLocker sInstance;

	public ReqCountTableChargeLocker(Context context) {
		mDatabaseHelper = AdDataBaseHelper.getInstance(context);
	}

	public static ReqCountTableChargeLocker getInstance(Context context) {
		synchronized (ReqCountTableChargeLocker.class) {
			if (sInstance == null) {
				sInstance = new ReqCountTableChargeLocker(context);
			}
		}
		return sInstance;
	}

	/**
	 * <br>
	 * 功能简述: 插入数据
	 * 
	 * @param bean
	 * @return
	 */
	public boolean insertReqCountBean(MopubReqCountBean bean) {
		SQLiteDatabase db = null;
		try {
			db = mDatabaseHelper.getWritableDatabase();
			// If the insert throws, setTransactionSuccessful is skipped, endTransaction in finally
			// rolls the write back, and false is returned.
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(CONFIG_REQ_SHOW_COUNT, bean.getReqCount());
			values.put(CONFIG_LAST_ONE_HOUR_TIME, bean.getLastOneHourBeginTime());
			values.put(CONFIG_GA_ID, bean.getGaid());
			// No check for an existing row with this gaid is made, so a second insert adds another
			// row.
			db.insert(TABLE_NAME, null, values);
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtils.e("adsdk_mopub", "ReqCountTableChargeLocker.insertReqCountBean" + " Exception:" + e);
		} finally {
			if (db != null) {
				try {
					// Commits or rolls back depending on whether setTransactionSuccessful ran; an
					// error here is only printed.
					db.endTransaction();
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * <br>
	 * 功能简述: 查询所有的请求次数信息
	 * 
	 * @return
	 */
	public List<MopubReqCountBean> queryAllReqCountBean() {
		List<MopubReqCountBean> allRequestBean = new ArrayList<MopubReqCountBean>();
		Cursor cursor = null;
		try {
			// Reads every row with no filter or ordering. A null cursor or an error yields the
			// beans collected so far, possibly none.
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[] { CONFIG_REQ_SHOW_COUNT,
					CONFIG_LAST_ONE_HOUR_TIME, CONFIG_GA_ID }, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				allRequestBean.add(new MopubReqCountBean(cursor.getInt(cursor.getColumnIndex(CONFIG_REQ_SHOW_COUNT)),
						cursor.getLong(cursor.getColumnIndex(CONFIG_LAST_ONE_HOUR_TIME)), cursor.getString(cursor
								.getColumnIndex(CONFIG_GA_ID))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return allRequestBean;
	}

	/**
	 * <br>
	 * 功能简述: 查询数据
	 * 
	 * @param gaid
	 * @return
	 */
	public MopubReqCountBean queryReqCountBean(String gaid) {
		MopubReqCountBean mRequestBean = null;
		Cursor cursor = null;
		try {
			// Appending "" turns a null gaid into the string "null", so the query matches that
			// literal text instead of passing a null argument.
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[] { CONFIG_REQ_SHOW_COUNT,
					CONFIG_LAST_ONE_HOUR_TIME, CONFIG_GA_ID }, " " + CONFIG_GA_ID + " = ?", new String[] { gaid + "" },
					null, null, null, null);
			// Only the first matching row is used, and no match leaves the result null.
			if (cursor != null && cursor.moveToNext()) {
				mRequestBean = new MopubReqCountBean(cursor.getInt(cursor.getColumnIndex(CONFIG_REQ_SHOW_COUNT)),
						cursor.getLong(cursor.getColumnIndex(CONFIG_LAST_ONE_HOUR_TIME)), cursor.getString(cursor
								.getColumnIndex(CONFIG_GA_ID)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mRequestBean;
	}

	/**
	 * <br>
	 * 功能简述: 更新数据信息
	 * 
	 * @param bean
	 * @return
	 */
	public boolean updateReqCountBean(MopubReqCountBean bean) {
		// A null bean returns false without opening the database.
		if (bean == null) {
			return false;
		}
		SQLiteDatabase db = null;
		try {
			db = mDatabaseHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(CONFIG_REQ_SHOW_COUNT, bean.getReqCount());
			values.put(CONFIG_LAST_ONE_HOUR_TIME, bean.getLastOneHourBeginTime());
			values.put(CONFIG_GA_ID, bean.getGaid());
			// Every row with this gaid is overwritten, including duplicates left by repeated
			// inserts. If no row matches, the method still returns true.
			db.update(TABLE_NAME, values, " " + CONFIG_GA_ID + " =? ", new String[] { bean.getGaid() });
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtils.e("adsdk_mopub", "ReqCountTableChargeLocker.update" + " Exception:" + e);
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		}
		return false;
	}

}
