package com.cs.bd.ad.avoid.ref;

import android.content.Context;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.utils.AlarmProxy;
import com.cs.bd.utils.NetStateMonitor;

public class DetectTiming implements CustomAlarm.OnAlarmListener, NetStateMonitor.INetStatusListener
{
	interface ITiming {
		void onTick();
	}

	private ITiming mITiming;

	private void informTiming() {
		if (mITiming != null)
		{
			mITiming.onTick();
		}
	}

	private void cancelTimer(Context context)
	{
		CustomAlarm alarm = AlarmProxy.getAlarm(context);
		int alarmId = getAlarmId();
		alarm.cancelAarm(alarmId);
	}

	@Override
	public void onAlarm(int alarmId)
	{
		if ( getAlarmId() == alarmId)
		{
			informTiming();
		}
	}

	@Override
	public void onNetStateChange(boolean isConnected) {
		informTiming();
	}

	@Override
	public void onWifiStateChange(boolean isWifiEnable) {

	}

	private int getAlarmId(){
		return 3;
	}

	private void setTimer(Context context)
	{
		CustomAlarm alarm = AlarmProxy.getAlarm(context);
		long lastReqTime = AvoidDetector.getReqTimeFromLocal(context);
		long future = 60 * 60 * 1000 - (System.currentTimeMillis() - lastReqTime);
		future = Math.max(future , 0);
		alarm.alarmRepeat(getAlarmId(), future, 60 * 60 * 1000, true, this);
	}

	

	public void start(final Context context, ITiming timing)
	{
		mITiming = timing;
		setTimer(context);
		CustomThreadExecutorProxy.getInstance().runOnAsyncThread(new Runnable() {
			@Override
			public void run() {
				NetStateMonitor.getInstance(context).registerListener(DetectTiming.this);
			}
		}, 6000);
	}

	public void stop(Context context)
	{
		cancelTimer(context);
		NetStateMonitor.getInstance(context).unregisterListener(this);
		mITiming = null;
	}

}
