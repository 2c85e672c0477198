/*
 * Stores one dilution configuration row per ad position in a SQLite table, reached through an
 * AdDataBaseHelper and keyed by the dilute_position column. Callers get the shared instance from
 * getInstance. They add a row with insertDilutePositionInfoWithoutDiluteTime, which zeroes the
 * time columns, and later overwrite the whole row by position with updateDilutePositionInfo. Reads
 * return full Conf objects or a single column. Every reader closes its cursor in finally and turns
 * a missing row or a caught exception into a fixed default, while writers run inside a transaction
 * and report an exception by returning false.
 */
package com.cs.bd.mopub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.mopub.dilute.MopubDiluteAbTestCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * DilutePosition 表操作类
 *
 */
public class DilutePositionTable {

	// 广告位配置表
	// 创建sql
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS DILUTE_POSITION_TABLE_THREE (" + "dilute_position INTEGER, " + "dilute_num_people INTEGER, " + "not_request_interval NUMERIC, " + "refresh_flag INTEGER, " + "check_user INTEGER, " + "dilute_time NUMERIC, " + "auto_refresh_time NUMERIC, " + "adunit_id TEXT, " + "video_adgroup_id TEXT, " + "video_not_request_interval NUMERIC, " + "config_control_count INTEGER)";
	// 旧表添加视频广告位组ID列
	public static final String ADD_VIDEO_GROUP_ID = "alter table DILUTE_POSITION_TABLE add video_adgroup_id TEXT";
	// 旧表添加视频非请求间隔列
	public static final String ADD_VIDEO_NOT_REQUEST_INTERVAL = "alter table DILUTE_POSITION_TABLE add video_not_request_interval NUMERIC";
	// 表名
	public static final String TABLE_NAME = "DILUTE_POSITION_TABLE_THREE";
	// 列
	/** 广告位 */
	private static final String CONFIG_DILUUTE_POSITION = "dilute_position";
	/** 广告分流人数 */
	private static final String CONFIG_DILUUTE_NUM_PEOPLE = "dilute_num_people";
	/** 非请求间隔 */
	private static final String CONFIG_NOT_REQUEST_INTERVAL = "not_request_interval";
	/** 该广告位是否开启自动刷新 */
	private static final String CONFIG_REFRESH_FLAG = "refresh_flag";
	/** 分流用户是否需要验证 */
	private static final String CONFIG_CHECK_USER = "check_user";
	/** 分流落在广告位上的用户分流时间 */
	private static final String CONFIG_DILUTE_TIME = "dilute_time";
	/** 广告位刷新时间 */
	private static final String CONFIG_AUTO_REFRESH_TIME = "auto_refresh_time";
	/** 广告位id */
	private static final String CONFIG_AD_ID = "adunit_id";

	/** 视频广告位组ID */
	private static final String CONF_VIDEO_GROUP_ID = "video_adgroup_id";

	/** 实验组 视频非请求间隔 */
	private static final String CONF_VIDEO_NOT_REQUEST_INTERVAL = "video_not_request_interval";

	/** 聚合非请求控制次数 */
	private static final String CONFIG_CONTROL_COUNT = "config_control_count";

	/**
	 * Created lazily under the class lock in getInstance; because the constructor is public, other
	 * instances can still be built directly and will not be this one.
	 */
	private static DilutePositionTable sInstance;
	private AdDataBaseHelper mDatabaseHelper;

	/**
	 * 使用单例模式获得聚合广告Mopub广告位数据库操作类DilutePositionTable的实例化对象。
	 */
	public static DilutePositionTable getInstance(Context context) {
		// Locking on the class keeps two threads from each building an instance; only the context
		// of the first call is used, and later context arguments are ignored.
		synchronized (DilutePositionTable.class) {
			if (sInstance == null) {
				sInstance = new DilutePositionTable(context);
			}
			return sInstance;
		}
	}

	/**
	 * 创建DilutePositionTable，并获取数据库帮助类AdDataBaseHelper
	 */
	public DilutePositionTable(Context context) {
		// The helper is fetched once per instance and used for every query, delete and write
		// below.
		mDatabaseHelper = AdDataBaseHelper.getInstance(context);
	}

	/**
	 * 删除所有配置信息
	 */
	public boolean deleteAll() {
		LogUtils.d("mopub_dilute", "DilutePositionTable--deleteAll!");
		// A null where clause removes every row, so this returns true only when at least one row
		// existed; on an empty table it returns false.
		int numDelete = mDatabaseHelper.delete(TABLE_NAME, null, null);
		return (numDelete > 0);
	}

	// SELECT 全部配置列 From DILUTE_POSITION_TABLE_THREE WHERE dilute_position = ?
	public MopubDiluteAbTestCfg.Conf queryConfForPosition(int position) {
		Cursor cursor = null;
		try {
			// The position is passed as a bound string argument; if several rows share the
			// position, only the first row the cursor returns is read.
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[]{CONFIG_DILUUTE_POSITION, CONFIG_DILUUTE_NUM_PEOPLE, CONFIG_NOT_REQUEST_INTERVAL, CONFIG_REFRESH_FLAG, CONFIG_CHECK_USER, CONFIG_DILUTE_TIME, CONFIG_AUTO_REFRESH_TIME, CONFIG_AD_ID, CONF_VIDEO_NOT_REQUEST_INTERVAL,
					CONF_VIDEO_GROUP_ID, CONFIG_CONTROL_COUNT}, " " + CONFIG_DILUUTE_POSITION + " = ?", new String[]{"" + position}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Columns are found by name through getColumnIndex, so the projection order does
				// not matter, but the arguments must follow the Conf constructor's order, where
				// the video interval comes before the video group id; refresh_flag is read as a
				// string here although it is stored as INTEGER.
				MopubDiluteAbTestCfg.Conf conf = new MopubDiluteAbTestCfg.Conf(cursor.getInt(cursor.getColumnIndex(CONFIG_DILUUTE_POSITION)), cursor.getInt(cursor.getColumnIndex(CONFIG_DILUUTE_NUM_PEOPLE)), cursor.getLong(cursor.getColumnIndex(CONFIG_NOT_REQUEST_INTERVAL)), cursor.getString(cursor.getColumnIndex(CONFIG_REFRESH_FLAG)), cursor.getInt(cursor.getColumnIndex(CONFIG_CHECK_USER)), cursor.getLong(cursor.getColumnIndex(CONF_VIDEO_NOT_REQUEST_INTERVAL)), cursor.getString(cursor.getColumnIndex(CONF_VIDEO_GROUP_ID)), cursor.getInt(cursor.getColumnIndex(CONFIG_CONTROL_COUNT)));
				// Dilute time, refresh time and ad unit id are not constructor arguments, so they
				// are copied in with setters after construction.
				conf.setDiluteTime(cursor.getLong(cursor.getColumnIndex(CONFIG_DILUTE_TIME)));
				conf.setRefreshTime(cursor.getLong(cursor.getColumnIndex(CONFIG_AUTO_REFRESH_TIME)));
				conf.setAdid(cursor.getString(cursor.getColumnIndex(CONFIG_AD_ID)));
				return conf;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached both when no row matches and when the query threw, so callers cannot tell the
		// two apart.
		return null;
	}

	// SELECT config_control_count From DILUTE_POSITION_TABLE_THREE WHERE dilute_position = ?
	public int queryControlCountForPosition(int position) {
		Cursor cursor = null;
		try {
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[]{CONFIG_CONTROL_COUNT}, " " + CONFIG_DILUUTE_POSITION + " = ?", new String[]{"" + position}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Returns the stored count for the first matching row.
				return cursor.getInt(cursor.getColumnIndex(CONFIG_CONTROL_COUNT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A position with no row, or a failed query, yields 99999 rather than zero, so callers
		// comparing against this count see a large value for unknown positions.
		return 99999;
	}

	// SELECT dilute_num_people From DILUTE_POSITION_TABLE_THREE WHERE dilute_position = ?
	public int queryDiluteNumForPosition(int position) {
		Cursor cursor = null;
		try {
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[]{CONFIG_DILUUTE_NUM_PEOPLE}, " " + CONFIG_DILUUTE_POSITION + " = ?", new String[]{"" + position}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex(CONFIG_DILUUTE_NUM_PEOPLE));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Missing or unreadable positions report 0 people.
		return 0;
	}

	// SELECT refresh_flag From DILUTE_POSITION_TABLE_THREE WHERE dilute_position = ?
	public int queryIsAutoRefreshOpen(int position) {
		Cursor cursor = null;
		try {
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[]{CONFIG_REFRESH_FLAG}, " " + CONFIG_DILUUTE_POSITION + " = ?", new String[]{"" + position}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Unlike the full-row readers, which take refresh_flag as a string, this reads it
				// as an int.
				return cursor.getInt(cursor.getColumnIndex(CONFIG_REFRESH_FLAG));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Defaults to 0 when the row is absent or the query fails.
		return 0;
	}

	// SELECT check_user From DILUTE_POSITION_TABLE_THREE WHERE dilute_position = ?
	public int queryIsCheckUserForPosition(int position) {
		Cursor cursor = null;
		try {
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[]{CONFIG_CHECK_USER}, " " + CONFIG_DILUUTE_POSITION + " = ?", new String[]{"" + position}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex(CONFIG_CHECK_USER));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Defaults to 1, not 0, when the position has no row or the query fails.
		return 1;
	}

	/**
	 * 分流表插入数据
	 * 这里的insert操作不使用Conf.diluteTime字段，dilute_time、auto_refresh_time插入0，广告位id插入"0"。
	 * @return true--插入成功 false--插入错误
	 */
	public boolean insertDilutePositionInfoWithoutDiluteTime(MopubDiluteAbTestCfg.Conf conf) {
		boolean result = true;
		SQLiteDatabase database = null;
		try {
			// A null conf throws inside this try after the transaction has begun, so the finally
			// block rolls it back and the method returns false.
			database = mDatabaseHelper.getWritableDatabase();
			database.beginTransaction();

			ContentValues values = new ContentValues();
			values.put(CONFIG_DILUUTE_POSITION, conf.getDilutePosition());
			values.put(CONFIG_DILUUTE_NUM_PEOPLE, conf.getDiluteNumPeople());
			values.put(CONFIG_NOT_REQUEST_INTERVAL, conf.getNotRequestInterval());
			values.put(CONFIG_REFRESH_FLAG, conf.getRefreshFlag());
			values.put(CONFIG_CHECK_USER, conf.getCheckUser());
			values.put(CONFIG_DILUTE_TIME, 0);
			values.put(CONFIG_AUTO_REFRESH_TIME, 0);
			values.put(CONF_VIDEO_GROUP_ID, conf.getVideoGroupId());
			values.put(CONF_VIDEO_NOT_REQUEST_INTERVAL, conf.getVideoNotRequestInterval()); //实验组 视频非请求间隔
			values.put(CONFIG_CONTROL_COUNT, conf.getControlCount());
			values.put(CONFIG_AD_ID, "0");

			// The row id returned by insert is not checked, so the result stays true unless an
			// exception is thrown; no check for an existing row with the same position is made, so
			// repeated calls add duplicate rows.
			database.insert(TABLE_NAME, null, values);
			// Without this mark, endTransaction in finally would roll the insert back.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtils.e("adsdk_mopub", "DilutePositionTable.inserte Exception:" + e);
			result = false;
		} finally {
			if (database != null) {
				// endTransaction gets its own try so that an error while ending the transaction is
				// only printed and does not change the value returned.
				try {
					database.endTransaction();
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * 按广告位更新分流表数据
	 */
	public boolean updateDilutePositionInfo(MopubDiluteAbTestCfg.Conf conf) {
		boolean result = true;
		SQLiteDatabase database = null;
		if (conf == null) {
			// Returns before opening the database, so nothing is written for a null conf.
			return false;
		}

		try {
			database = mDatabaseHelper.getWritableDatabase();
			database.beginTransaction();

			ContentValues values = new ContentValues();
			values.put(CONFIG_DILUUTE_POSITION, conf.getDilutePosition());
			values.put(CONFIG_DILUUTE_NUM_PEOPLE, conf.getDiluteNumPeople());
			values.put(CONFIG_NOT_REQUEST_INTERVAL, conf.getNotRequestInterval());
			values.put(CONFIG_REFRESH_FLAG, conf.getRefreshFlag());
			values.put(CONFIG_CHECK_USER, conf.getCheckUser());
			values.put(CONFIG_DILUTE_TIME, conf.getDiluteTime());
			values.put(CONFIG_AUTO_REFRESH_TIME, conf.getRefreshTime());
			values.put(CONFIG_AD_ID, conf.getAdid());
			values.put(CONF_VIDEO_GROUP_ID, conf.getVideoGroupId());
			values.put(CONF_VIDEO_NOT_REQUEST_INTERVAL, conf.getVideoNotRequestInterval()); //实验组 视频非请求间隔
			values.put(CONFIG_CONTROL_COUNT, conf.getControlCount());
			// Every column, including the position itself, is overwritten on all rows matching the
			// position; the changed-row count is ignored. For example, updating position 3 when
			// only positions 1 and 2 exist changes nothing and still returns true.
			database.update(TABLE_NAME, values, " " + CONFIG_DILUUTE_POSITION + " =? ", new String[]{"" + conf.getDilutePosition()});
			// Commits the update when endTransaction runs in finally; if an exception skips this
			// line, the update is rolled back.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtils.e("DiluteUserTable.update" + " Exception:" + e);
			result = false;
		} finally {
			if (database != null) {
				try {
					database.endTransaction();
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
		}

		return result;
	}

	// SELECT 全部配置列 From DILUTE_POSITION_TABLE_THREE
	public List<MopubDiluteAbTestCfg.Conf> queryAllConfForPosition() {
		Cursor cursor = null;
		// Built before the try so that an exception partway through returns the rows already read
		// instead of null.
		List<MopubDiluteAbTestCfg.Conf> list = new ArrayList<MopubDiluteAbTestCfg.Conf>();
		try {
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[]{CONFIG_DILUUTE_POSITION, CONFIG_DILUUTE_NUM_PEOPLE, CONFIG_NOT_REQUEST_INTERVAL, CONFIG_REFRESH_FLAG, CONFIG_CHECK_USER, CONFIG_DILUTE_TIME, CONFIG_AUTO_REFRESH_TIME, CONFIG_AD_ID, CONF_VIDEO_NOT_REQUEST_INTERVAL,
					CONF_VIDEO_GROUP_ID, CONFIG_CONTROL_COUNT}, null, null, null, null, null, null);
			// Starting from before the first row, moveToNext visits every row once; an empty table
			// or a null cursor gives an empty list.
			while (cursor != null && cursor.moveToNext()) {
				MopubDiluteAbTestCfg.Conf conf = new MopubDiluteAbTestCfg.Conf(cursor.getInt(cursor.getColumnIndex(CONFIG_DILUUTE_POSITION)), cursor.getInt(cursor.getColumnIndex(CONFIG_DILUUTE_NUM_PEOPLE)), cursor.getLong(cursor.getColumnIndex(CONFIG_NOT_REQUEST_INTERVAL)), cursor.getString(cursor.getColumnIndex(CONFIG_REFRESH_FLAG)), cursor.getInt(cursor.getColumnIndex(CONFIG_CHECK_USER)), cursor.getLong(cursor.getColumnIndex(CONF_VIDEO_NOT_REQUEST_INTERVAL)), cursor.getString(cursor.getColumnIndex(CONF_VIDEO_GROUP_ID)), cursor.getInt(cursor.getColumnIndex(CONFIG_CONTROL_COUNT)));
				conf.setDiluteTime(cursor.getLong(cursor.getColumnIndex(CONFIG_DILUTE_TIME)));
				conf.setRefreshTime(cursor.getLong(cursor.getColumnIndex(CONFIG_AUTO_REFRESH_TIME)));
				conf.setAdid(cursor.getString(cursor.getColumnIndex(CONFIG_AD_ID)));
				list.add(conf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	// SELECT dilute_position From DILUTE_POSITION_TABLE_THREE
	public List<Integer> queryAllDilutePosition() {
		Cursor cursor = null;
		List<Integer> list = new ArrayList<Integer>();
		try {
			// No ordering is requested, so positions come back in SQLite's order, and a position
			// inserted twice appears twice.
			cursor = mDatabaseHelper.query(TABLE_NAME, new String[]{CONFIG_DILUUTE_POSITION}, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				list.add(cursor.getInt(cursor.getColumnIndex(CONFIG_DILUUTE_POSITION)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Returns an empty list, never null, when the table is empty or the query fails.
		return list;
	}

}
