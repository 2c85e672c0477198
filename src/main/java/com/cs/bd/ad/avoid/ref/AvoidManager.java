package com.cs.bd.ad.avoid.ref;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.statistics.AvoidStatistic;
import com.cs.bd.utils.AdTimer;
import com.cs.bd.utils.ProcessUtil;

import java.io.File;
import java.util.TimeZone;

/*
* 规避屏蔽管理类
* */
public class AvoidManager implements AvoidHttpHandler.AvoidHttpListener, DetectTiming.ITiming
{
	private static volatile AvoidManager sInstance;
	
	private AvoidDetector mDetector;
	private DetectTiming mTiming;
	private Context mContext;
	private long mReqTime;
	private String mTestPath;
	
	private AvoidManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static void checkSelfCal(Context context){
		AvoidDetector.checkSelfCal(context);
	}

	final Context getContext(){
		return mContext;
	}

	public static AvoidManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (AvoidManager .class) {
				if (sInstance == null) {
					sInstance = new AvoidManager(context);
					sInstance.init();
				}
			}
		}
		return sInstance;
	}

	private void init() {
		if (!ProcessUtil.isMainProcess(getContext())) {
			return;
		}
		mReqTime = AvoidDetector.getReqTimeFromLocal(getContext());
		mDetector = new AvoidDetector(getContext());
		mTiming = new DetectTiming();
		mTiming.start(getContext(), this);
	}


	// for test
	private boolean isTest(){
		boolean isExists= false;
			try {
				if (TextUtils.isEmpty(mTestPath)) {
					mTestPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "devhelper" + File.separator + "csTestCdays.time";
				}
				isExists = new File(mTestPath).exists();
			} catch (Throwable e) {
				LogUtils.w("Ad_SDK", "AvoidManager:isTest", e);
			}
		return isExists;
	}

	final void saveAvoidResponse(AvoidHttpHandler.AvoidResponse response){
		AvoidDetector.saveNoad2Local(getContext(), response.isShield());
		mReqTime = System.currentTimeMillis();

		AvoidDetector.TimeStamp ts = new AvoidDetector.TimeStamp(response.getServerTimeStamp());
		AvoidDetector.saveTimeStamp2Local(getContext(), ts, mReqTime);
	}

	public int calculateCDays(long serverTimeStamp){
		final boolean isTest = LogUtils.isShowLog() && isTest();
		AvoidDetector.TimeStamp timeStamp = isTest? new AvoidDetector.TimeStamp(System.currentTimeMillis(), serverTimeStamp, false, false) : AvoidDetector.getTimeStampFromLocal(getContext());
		long saveTime = timeStamp.mSelfCal? timeStamp.mInstallTime :
				AdTimer.convertTimeZone(serverTimeStamp, TimeZone.getDefault(), TimeZone.getTimeZone("Asia/Shanghai"));
		long currTime = !timeStamp.mSelfCal && 0 == timeStamp.mCurrTime ? System.currentTimeMillis() : timeStamp.mCurrTime;
		final int day = 86400 * 1000;
		int cDays = (int) ((currTime - saveTime)/day) + 1;
		cDays = Math.max(cDays, 1);
		long isServerTime = timeStamp.mCurTimeFromServer ? 0 : 1;
		String selftype = "1";
		if(timeStamp.mSelfCal){
			if(0 == timeStamp.mCurrTime && 1 == isServerTime){
				selftype = "2";
			}else{
				selftype = "0";
			}
		}
		AvoidStatistic.uploadCalCDays(mContext, String.valueOf(cDays), String.valueOf(currTime),
				isServerTime, String.valueOf(saveTime), selftype);
		if (LogUtils.isShowLog())
			LogUtils.d("Ad_SDK", "AvoidManager:calculateCDays selfcal=" + timeStamp.mSelfCal + " isTest=" + isTest + " ct=" +
					timeStamp.mCurrTime + " it=" + saveTime + " cdays=" + cDays);
		return cDays;
	}

	public boolean isNoad(boolean defaultIsNoad){
		long reqTime = AvoidDetector.getReqTimeFromLocal(mContext);
		return reqTime <=0 ? defaultIsNoad:  AvoidDetector.getNoadFromLocal(getContext());
	}

	@Override
	public void onAvoidFinish(AvoidHttpHandler.AvoidResponse response) {
		if(response == null ||!response.isSuccess()){
			return;
		}
		saveAvoidResponse(response);
	}

	@Override
	public void onTick() {
		LogUtils.d("Ad_SDK", "Detect:onTick");
		final AvoidDetector.DetectInfo info = mDetector.detect(getContext());
		if (info.dirty() || Math.abs(System.currentTimeMillis() - mReqTime) > 8 * 3600 * 1000){
			CustomThreadExecutorProxy.getInstance().runOnAsyncThread(new Runnable() {
				@Override
				public void run() {
					new AvoidHttpHandler(getContext(), AvoidManager.this).startRequest(info);
				}
			});
		}
	}

	public interface NoadListener
	{
		void onNoadFinish(boolean isNoad);
	}

	public void requestNoad(final boolean defaultIsNoad, final NoadListener listener)
	{
		final long reqTime = AvoidDetector.getReqTimeFromLocal(mContext);
		// 在8小时内，以现在保存的为准，而不去申请
		if (Math.abs(System.currentTimeMillis() - reqTime) < 8 * 3600 * 1000) {
			listener.onNoadFinish(AvoidDetector.getNoadFromLocal(getContext()));
		}
		else {
			AvoidDetector detector = mDetector == null? new AvoidDetector(getContext()) : mDetector;
			new AvoidHttpHandler(getContext(), new AvoidHttpHandler.AvoidHttpListener() {
				@Override
				public void onAvoidFinish(AvoidHttpHandler.AvoidResponse response) {

					if (response == null || !response.isSuccess()) {   // 获取服务器配置失败，使用本地保存的或默认的配置
						boolean isNoad = reqTime > 0 ? AvoidDetector.getNoadFromLocal(getContext()) : defaultIsNoad;
						listener.onNoadFinish(isNoad);
					}
					else {
						saveAvoidResponse(response);
						listener.onNoadFinish(response.isShield());
					}
				}
			}).startRequest(detector.detect(getContext()));

		}
	}
}
