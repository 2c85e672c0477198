/*
 * Tracks, per show style, when an ad and a subscribe page were last shown and how many times each
 * has been shown on the current calendar day. All of this lives in the "subscribeSdkCfg"
 * preferences, under keys made by appending the style number to a base key. The save methods bump
 * the daily count, or restart it at 1 on a new day, and then stamp the current time. The count
 * getters reset a stale count to 0 when it is read. isExpandSplitTime enforces a minimum gap after
 * whichever of the two was shown last, and calculateCDays derives a day count from the install
 * timestamp.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.commerce.AdManager;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.util.Logger;

import java.util.Calendar;
import java.util.Date;

public class AbController {
	/**
	 * 记录每天的广告展示次数的key
	 */
	public static final  String CURRENT_AD_COUNTS = "current_ad_counts";
	/**
	 * 记录广告展示的最近时间戳的key
	 */
	public static final  String LAST_AD_TIME = "last_ad_time" ;
	/**
	 * 记录每天的订阅展示的次数
	 */
	public static final  String CURRENT_SUBSCRIBE_COUNTS = "current_subscribe_counts";
	/**
	 * 记录订阅展示的最近时间戳的key
	 */
	public static final  String LAST_SUBSCRIBE_TIME = "last_subscribe_time" ;
	
	
	/**
	 * 获取广告跟订阅展示距离是否超过指定分钟数的控制
	 */
	public static boolean isExpandSplitTime(Context context,int splitMinutes,int ShowStyle) {
		boolean result = false;
		String lastSubscribeTime = String.valueOf(getLastSubscribeShowTime(context,ShowStyle));
		String lastAdTime = String.valueOf(getLastAdShowTime(context,ShowStyle));
		// Taking the later timestamp measures the gap from the most recent ad or subscribe show.
		// When nothing has been saved, both values are 0, the gap runs from the epoch, and the
		// check passes for any realistic splitMinutes.
		long max = Math.max(Long.valueOf(lastSubscribeTime), Long.valueOf(lastAdTime));
		// The long literals promote the product before it can overflow an int. For example, 30
		// minutes becomes 30 * 1000 * 60 = 1,800,000 ms.
		if (System.currentTimeMillis() - max < (splitMinutes * 1000L * 60L)) {
			Logger.i("距离上一次展示时间没超过"+ splitMinutes+"分钟");
		}else {
			result = true;
		}
		return result;
	}
	/**
	 * 广告上一次展示的时间
	 */
	public static long getLastAdShowTime(Context context,int ShowStyle) {
		SharedPreferences contextSp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
		// For style 2 the key is "last_ad_time2". The value is 0 until saveAdTimeAndCount has run
		// for that style.
		return contextSp.getLong(LAST_AD_TIME+ShowStyle, 0);
	}
	/**
	 * 订阅上一次展示的时间
	 */
	public static long getLastSubscribeShowTime(Context context,int ShowStyle) {
		SharedPreferences contextSp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
		return contextSp.getLong(LAST_SUBSCRIBE_TIME+ShowStyle, 0);
	}
	/**
	 * 广告今日展示的次数，换了一天时重置为0
	 */
	public static int getAdShowCounts(Context context,int ShowStyle) {
		SharedPreferences contextSp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
		//获取广告展示时间，进行跟当前时间进行比较判断是否加载
		long lastShowTime = getLastAdShowTime(context,ShowStyle);
		// The check is by calendar day, not a 24-hour span, so a show at 23:59 is stale at 00:01.
		// A missing timestamp (0) is a 1970 date, so the count is reset to 0 and written back
		// before it is read.
		if (!isSameDate(new Date(), new Date(lastShowTime))) {
			contextSp.edit().putInt(CURRENT_AD_COUNTS+ShowStyle, 0).commit();
			Logger.e("加载广告时间間距大于12小时（换了一天）重置今天广告展示的次数0次");
		}
		return contextSp.getInt(CURRENT_AD_COUNTS+ShowStyle, 0);
	}
	/**
	 * 订阅今日展示的次数，换了一天时重置为0
	 */
	public static int getSubscribeShowCounts(Context context,int ShowStyle) {
		SharedPreferences contextSp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
		//获取订阅展示时间，进行跟当前时间进行比较判断是否加载
		long lastShowTime = getLastSubscribeShowTime(context,ShowStyle);
		if (!isSameDate(new Date(), new Date(lastShowTime))) {
			contextSp.edit().putInt(CURRENT_SUBSCRIBE_COUNTS+ShowStyle, 0).commit();
			Logger.e("加载订阅时间間距大于12小时（换了一天）重置今天订阅展示的次数0次");
		}
		return contextSp.getInt(CURRENT_SUBSCRIBE_COUNTS+ShowStyle, 0);
	}
	/**
	 * 保存广告的展示时间，跟广告展示次数
	 */
	public static void saveAdTimeAndCount(Context context,int ShowStyle) {
		SharedPreferences contextSp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
		long lastAdTime = contextSp.getLong(LAST_AD_TIME+ShowStyle, 0);//获取上一次广告展示的时间
		// The stored timestamp is read before it is overwritten below. If that order were
		// reversed, the comparison would always see today and the count would never restart at 1.
		if (isSameDate(new Date(), new Date(lastAdTime))) {
			int adCounts = contextSp.getInt(CURRENT_AD_COUNTS+ShowStyle, 0);
			contextSp.edit().putInt(CURRENT_AD_COUNTS+ShowStyle, ++adCounts).commit();
			Logger.e("广告今日展示的次数--->" + adCounts);
		}else {
			contextSp.edit().putInt(CURRENT_AD_COUNTS+ShowStyle, 1).commit();
			Logger.e("广告今日展示的次数为1");
		}
		//保存当前展示的时间
		contextSp.edit().putLong(LAST_AD_TIME+ShowStyle, System.currentTimeMillis()).commit();
		Logger.e("保存广告的展示时间");
	}
	/**
	 * 保存订阅的展示时间，跟订阅展示次数
	 */
	public static void saveSubscribeTimeAndCount(Context context,int ShowStyle) {
		SharedPreferences contextSp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
		long lastSubscribeTime = contextSp.getLong(LAST_SUBSCRIBE_TIME+ShowStyle, 0);//获取上一次订阅展示的时间
		// Same rule as the ad counter: today means increment, any other day or no saved time means
		// start at 1. The timestamp is written only after this decision.
		if (isSameDate(new Date(), new Date(lastSubscribeTime))) {
			int subscribeCounts = contextSp.getInt(CURRENT_SUBSCRIBE_COUNTS+ShowStyle, 0);
			contextSp.edit().putInt(CURRENT_SUBSCRIBE_COUNTS+ShowStyle, ++subscribeCounts).commit();
			Logger.e("订阅今日展示的次数--->" + subscribeCounts);
		}else {
			contextSp.edit().putInt(CURRENT_SUBSCRIBE_COUNTS+ShowStyle, 1).commit();
			Logger.e("订阅今日展示的次数为1");
		}
		//保存当前展示的时间
		contextSp.edit().putLong(LAST_SUBSCRIBE_TIME+ShowStyle, System.currentTimeMillis()).commit();
		Logger.e("保存订阅的展示时间");
	}

	/**
	 * Uses the default Calendar, so days follow the device's time zone. Year, month and day of
	 * month must all match, and each later comparison is skipped once an earlier one fails.
	 */
	private static boolean isSameDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2
			.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
			&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
			&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
			.get(Calendar.DAY_OF_MONTH);
		return isSameDate;
	}

	/**
	 * 根据当前安装时间和地区去计算C天，若无法判断C天，使用距离安装天数作为C天 
	 */
	public static int calculateCDays(Context context) {
		boolean adSdkAvaliable = false;
		try {
			// 检看是否获取得到广告SDK的地区接口
			AdManager.getInstance(context).isInterfaceAdSdk();
			// This line is reached only if the call did not throw NoClassDefFoundError, i.e. the
			// ad SDK classes are present. Any other throwable still propagates.
			adSdkAvaliable = true;
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}

		// 获取本地C天信息
		LocalConfig lastConfig = SubscribeManager.getInstance(context).getLocalConfig();
		// 1 is the floor when no better value can be computed.
		int cdays = 1;
		if (adSdkAvaliable) {
			cdays = AdManager.calculateCDays(context, lastConfig.getInstallTimeStamp());
		} else {
			// 没有C天时使用距离安装的天数作为C天，不足一天按1天算
			int installDays = (int) ((System
				.currentTimeMillis() - lastConfig
				.getInstallTimeStamp()) / (24L * 3600L * 1000L));
			// The integer division floors, so 36 hours gives 1 and under 24 hours gives 0, which
			// keeps the default of 1. An install time in the future makes the value negative and
			// also keeps 1.
			if (installDays > 0) {
				cdays = installDays;
			}
		}

		return cdays;
	}
}
