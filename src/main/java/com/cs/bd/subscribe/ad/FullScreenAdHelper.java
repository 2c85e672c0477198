/*
 * Loads, caches and shows one full-screen ad for a single ad module id through AdHelper. loadAd
 * clears earlier state and stamps the request time. Its listener then stores the returned
 * AdWrapper and real ad id, and saves the load time in shared preferences under the module id.
 * Closing or clicking the ad drops the cache via cleanUp. getAdWrapper discards a cached ad whose
 * saved load time is more than an hour old. Only Facebook or AdMob interstitials are shown.
 */
package com.cs.bd.subscribe.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.commerce.AdHelper;
import com.commerce.AdManager;
import com.commerce.AdStateMsg;
import com.commerce.AdWrapper;
import com.commerce.ILoadAdvertListener;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.abtest.AbController;
import com.cs.bd.subscribe.util.Logger;

public class FullScreenAdHelper implements ICommonAdLoad {

	Context mContext;
	int mCurrentAdModuleId;
	String mCurrentRealAdId; // 实际加载的广告id
	private AdHelper mAdHelper;
	/**
	 * Holds the request start time, and -1 once the request fails, returns no ad, or cleanUp runs.
	 */
	long mLoadingTime; // 正在请求广告
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, the age limit used by getTimeSlop.
	 */
	public static final Long ONEW_HOURS = 60 * 60 * 1000L;

	AdWrapper mAdWrapper;
	/**
	 * Opened on the file "subscribeSdkCfg"; each load time is stored under the module id as a
	 * decimal string, e.g. "5".
	 */
	SharedPreferences mSp;

	public FullScreenAdHelper(Context context, int adModuleId) {
		mContext = context;
		mCurrentAdModuleId = adModuleId;
		mAdHelper = new AdHelper(mContext, mCurrentAdModuleId);
		mSp = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", Context.MODE_PRIVATE);
	}

	@Override
	public boolean allowLoad() {
		return true;
	}

	@Override
	public boolean allowShow() {
		// mAdWrapper 存在
		if (mAdWrapper != null) {
			AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "成功加载广告");
			return true;
		} else {
			AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "加载广告失败");
			return false;
		}
	}

	@Override
	public void cleanUp() {
		//清除已加载的广告
		mAdWrapper = null;
		//重置请求时间
		mLoadingTime = -1;
	}

	@Override
	public void loadAd() {
		AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "开始加载！！");
		// Clearing first means a call to allowShow during the request finds no wrapper from the
		// previous load.
		cleanUp();
		mLoadingTime = System.currentTimeMillis();//标记上一次加载广告的请求时间
		mAdHelper.loadAdData(new ILoadAdvertListener() {
			@Override
			public void onAdInfoFinish(AdWrapper adWrapper, String s) {

				AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "成功加载广告");

				// A null wrapper is handled like a failure: the request time resets and mAdWrapper
				// stays null from the earlier cleanUp.
				if (adWrapper == null) {
					mLoadingTime = -1;
				} else {
					mAdWrapper = adWrapper;
					mCurrentRealAdId = s;
					//获取当前时间 存在缓存
					mSp.edit().putLong(mCurrentAdModuleId + "", System.currentTimeMillis()).commit();
				}
			}

			@Override
			public void onAdFail(int i) {
				mLoadingTime = -1;
				AdStateMsg.showAdFailMsg(i);
			}

			@Override
			public void onAdClosed(Object o) {
				AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "onAdClosed--并清除广告");
				cleanUp();
			}

			@Override
			public void onAdClicked(Object o) {
				// The click statistic needs the wrapper, so a click arriving after cleanUp has
				// already run is ignored.
				if (mAdWrapper != null) {
					AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "onAdClicked--并清除广告");
					AdManager.clickAdStatistic(mContext,mCurrentAdModuleId, mAdWrapper);
					cleanUp();
				}
			}

			@Override
			public void onAdShowed(Object o) {

			}

		});
	}

	@Override
	public void reload() {
		// loadAd drops the cached ad first.
		loadAd();
	}

	@Override
	public void showAd() {
		// Shows the cached ad when it is one of the kinds that can be shown here, as showAdmobIfHave does.
		if (allowShow() && mAdHelper.isFbOrAdmobInterstitialAd()) {
			mAdHelper.showInterstitialAd();
			AdManager.showAdStatistic(mContext, mCurrentAdModuleId, mAdWrapper);
		}
	}

	public AdWrapper getAdWrapper() {

		//判断广告时间是否有效
		getTimeSlop();
		return mAdWrapper;
	}

	/**
	 * 判断广告时间是否在一个小时
	 */
	public void getTimeSlop() {
		//获取上次请求广告的时间
		long l1 = mSp.getLong(mCurrentAdModuleId + "", 0);

		// An ad never loaded has no entry, so l1 is 0 and the age is the full epoch time, far over
		// an hour; an ad loaded 30 minutes ago gives 1,800,000 ms and is kept.
		long l = System.currentTimeMillis() - l1;

		if(l>ONEW_HOURS) {

			mAdWrapper = null;

		}

	}

	public int getmCurrentAdModuleId() {
		return mCurrentAdModuleId;
	}

	public String getmCurrentRealAdId() {
		return mCurrentRealAdId;
	}

	public void showAdStatisticTime(int adType) {
		AdManager.showAdStatistic(mContext, mCurrentAdModuleId, mAdWrapper);
		AbController.saveAdTimeAndCount(mContext,adType);
	}

	public void showAdmobIfHave(int adType,IAdvertResultListener listener) {
		Logger.e("showAdmobIfHave:" + adType + ";mAdWrapper:" + mAdWrapper);
		// With no cached ad, the listener is not called at all, neither onAdShow nor onAdFail.
		if (mAdWrapper != null) {
			Logger.e("是否是facebook全屏广告:" + mAdWrapper.isFBInterstitialAd()+"是否是Admob全屏广告:"+mAdWrapper.isAdmobInterstitialAd());
			if(mAdHelper.isFbOrAdmobInterstitialAd()) {
				mAdHelper.showInterstitialAd();
				// Records the show with AdManager and saves the time and count for adType through
				// AbController.
				showAdStatisticTime(adType);
				if(listener!=null) {
					listener.onAdShow(mCurrentRealAdId);
				}
			}else{
				Logger.i("其它类型广告 目前不支持 无法展示！！！！！");
				if(listener!=null) {
					listener.onAdFail(mCurrentRealAdId);
				}
			}

		}
	}
}
