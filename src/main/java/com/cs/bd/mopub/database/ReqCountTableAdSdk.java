/*
 * Stores per-gaid, per-position request counts and the begin time of the current hour window in
 * one SQLite table, opened through the shared AdDataBaseHelper. getInstance hands out one lazily
 * created instance. Insert and update write a bean's four fields inside a transaction. The three
 * queries turn rows back into MopubReqCountBeanAdsdk objects, selecting by position, by gaid plus
 * position, or with no filter. Exceptions are caught and logged or printed, so callers get false,
 * an empty list or null rather than an exception.
 */
package com.cs.bd.mopub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.mopub.requestcontrol.MopubReqCountBeanAdsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告去重表(adsdk)
 *
 */
public class ReqCountTableAdSdk {

	// 表名
	public static final String TABLE_NAME = "MOPUB_REQ_COUNT_TABLE_ADSDK";
	/**
	 * Column holding the request count; it is declared TEXT in CREATE_TABLE_SQL but written from
	 * getReqCount and read back with getInt.
	 */
	public static final String CONFIG_REQ_SHOW_COUNT = "req_showCount";
	/**
	 * Column holding the begin time of the current one-hour window, read back with getLong.
	 */
	public static final String CONFIG_LAST_ONE_HOUR_TIME = "lastOneHourTime";
	/**
	 * Together with dilute_position, the gaid forms the pair that queryReqCountBean and
	 * updateReqCountBean match on.
	 */
	public static final String CONFIG_GA_ID = "gaid";
	// 去重位置
	public static final String CONFIG_DILUUTE_POSITION = "dilute_position";

	// 创建数据库sql
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + CONFIG_REQ_SHOW_COUNT
			+ " TEXT, " + CONFIG_LAST_ONE_HOUR_TIME + " NUMERIC, " + CONFIG_GA_ID + " TEXT, " + CONFIG_DILUUTE_POSITION
			+ " INTEGER)";

	private AdDataBaseHelper mDatabaseHelper;

	/**
	 * Created on the first getInstance call; a Context passed on later calls is not used.
	 */
	private static ReqCountTableAdSdk sInstance;

	public ReqCountTableAdSdk(Context context) {
		mDatabaseHelper = AdDataBaseHelper.getInstance(context);
	}

	public static ReqCountTableAdSdk getInstance(Context context) {
		synchronized (ReqCountTableAdSdk.class) {
			// The null check runs under the class lock, so two threads calling at once still
			// create only one instance.
			if (sInstance == null) {
				sInstance = new ReqCountTableAdSdk(context);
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
	public boolean insertReqCountBean(MopubReqCountBeanAdsdk bean) {
		SQLiteDatabase db = null;
		try {
			db = mDatabaseHelper.getWritableDatabase();
			// Inside the transaction, if a put or the insert throws, setTransactionSuccessful is
			// skipped, endTransaction in finally rolls the write back, and the method returns
			// false.
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(CONFIG_REQ_SHOW_COUNT, bean.getReqCount());
			values.put(CONFIG_LAST_ONE_HOUR_TIME, bean.getLastOneHourBeginTime());
			values.put(CONFIG_GA_ID, bean.getGaid());
			values.put(CONFIG_DILUUTE_POSITION, bean.getPosition());
			// No lookup for an existing row with the same gaid and position happens here, so
			// inserting that pair twice leaves two rows.
			db.insert(TABLE_NAME, null, values);
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtils.e("adsdk_mopub", "ReqCountTableAdSdk.insertReqCountBean" + " Exception:" + e);
		} finally {
			if (db != null) {
				try {
					// Commits if setTransactionSuccessful ran and rolls back otherwise; an error
					// here is only printed and does not change the value already being returned.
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
	 * 功能简述: 查询指定位置的请求次数信息
	 * 
	 * @param positionNumber
	 *            可以根据位置的数字进行查看
	 * @return
	 */
	public List<MopubReqCountBeanAdsdk> queryAllReqCountBean(int positionNumber) {
		List<MopubReqCountBeanAdsdk> allRequestBean = new ArrayList<MopubReqCountBeanAdsdk>();
		Cursor cursor = null;
		try {
			// The int position is passed as text, for example 3 becomes "3", because selection
			// arguments are strings. Each matching row becomes one bean, and after an error the
			// beans read so far are still returned.
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[] { CONFIG_REQ_SHOW_COUNT,
					CONFIG_LAST_ONE_HOUR_TIME, CONFIG_GA_ID, CONFIG_DILUUTE_POSITION },
					" " + CONFIG_DILUUTE_POSITION + " = ?", new String[] { positionNumber + "" }, null, null, null, null);
			// A null cursor leaves the list empty instead of throwing.
			while (cursor != null && cursor.moveToNext()) {
				allRequestBean.add(new MopubReqCountBeanAdsdk(cursor.getInt(cursor
						.getColumnIndex(CONFIG_REQ_SHOW_COUNT)), cursor.getLong(cursor
						.getColumnIndex(CONFIG_LAST_ONE_HOUR_TIME)), cursor.getString(cursor
						.getColumnIndex(CONFIG_GA_ID)), cursor.getInt(cursor
						.getColumnIndex(CONFIG_DILUUTE_POSITION))));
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
	 * 功能简述: 查询出所有的位置的请求次数信息
	 * 
	 * @return
	 */
	public List<MopubReqCountBeanAdsdk> queryAllReqCountBeanNoPos() {
		List<MopubReqCountBeanAdsdk> allRequestBean = new ArrayList<MopubReqCountBeanAdsdk>();
		Cursor cursor = null;
		try {
			// With no selection, rows for every position and gaid are returned.
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[] { CONFIG_REQ_SHOW_COUNT,
					CONFIG_LAST_ONE_HOUR_TIME, CONFIG_GA_ID, CONFIG_DILUUTE_POSITION }, null, null, null, null, null,
					null);
			while (cursor != null && cursor.moveToNext()) {
				allRequestBean.add(new MopubReqCountBeanAdsdk(cursor.getInt(cursor
						.getColumnIndex(CONFIG_REQ_SHOW_COUNT)), cursor.getLong(cursor
						.getColumnIndex(CONFIG_LAST_ONE_HOUR_TIME)), cursor.getString(cursor
						.getColumnIndex(CONFIG_GA_ID)), cursor.getInt(cursor
						.getColumnIndex(CONFIG_DILUUTE_POSITION))));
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
	 * @param positionNumber
	 * @return
	 */
	public MopubReqCountBeanAdsdk queryReqCountBean(String gaid, int positionNumber) {
		MopubReqCountBeanAdsdk mRequestBean = null;
		Cursor cursor = null;
		try {
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[] { CONFIG_REQ_SHOW_COUNT,
					CONFIG_LAST_ONE_HOUR_TIME, CONFIG_GA_ID, CONFIG_DILUUTE_POSITION }, " " + CONFIG_GA_ID
					+ " =? and " + CONFIG_DILUUTE_POSITION + " =? ", new String[] { gaid, positionNumber + "" }, null,
					null, null, null);
			// Only the first matching row is read, so any duplicates for this gaid and position
			// are ignored; with no match the method returns null.
			if (cursor != null && cursor.moveToNext()) {
				mRequestBean = new MopubReqCountBeanAdsdk(cursor.getInt(cursor.getColumnIndex(CONFIG_REQ_SHOW_COUNT)),
						cursor.getLong(cursor.getColumnIndex(CONFIG_LAST_ONE_HOUR_TIME)),
						cursor.getString(cursor.getColumnIndex(CONFIG_GA_ID)),
						cursor.getInt(cursor.getColumnIndex(CONFIG_DILUUTE_POSITION)));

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
	public boolean updateReqCountBean(MopubReqCountBeanAdsdk bean) {
		// A null bean returns false before the database is opened.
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
			values.put(CONFIG_DILUUTE_POSITION, bean.getPosition());
			// Rows are located by the bean's own gaid and position, so the key columns are
			// rewritten with unchanged values. If no row matches, nothing changes and the method
			// still returns true.
			db.update(TABLE_NAME, values, " " + CONFIG_GA_ID + " =? and " + CONFIG_DILUUTE_POSITION + " =? ",
					new String[] { bean.getGaid(), bean.getPosition() + "" });
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtils.e("adsdk_mopub", "ReqCountTableAdSdk.update" + " Exception:" + e);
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
