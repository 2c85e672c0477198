/*
 * Tracks which activities are currently resumed by broadcasting lifecycle events and collecting
 * them in a receiver. inject registers callbacks on an Application that call send for resume,
 * pause, stop and destroy. onReceive reads the extras, drops events with a bad life value or an
 * empty path, and passes the rest to onLifeCycle. onLifeCycle keeps a set of resumed activity
 * paths, and hasAnyResumed reads that set.
 */
package com.cs.bd.luckydog.core.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import flow.frame.util.ActivityListenerImpl;

import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.BroadcastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ActivityLifeReceiver extends BaseReceiver {

	public static final String TAG = "ActivityLifeReceiver";
	/**
	 * The sender and this receiver build the same action string from the class name, so their
	 * intents match.
	 */
	private static final String ACTION = ActivityLifeReceiver.class.getCanonicalName() + ".ACTION";

	private static final String KEY_LIFE = "life";
	private static final String KEY_PATH = "path";
	private static final String KEY_FROM_CLIENT = "from_client";
	private static final String KEY_IS_FINISHING = "is_finishing";

	/**
	 * Wrapped with Collections.synchronizedSet, so each add, remove and isEmpty call is
	 * synchronized on the set.
	 */
	private final Set<String> mResumedMap;
	/**
	 * This flag becomes true after the first valid broadcast and never goes back to false.
	 */
	private volatile boolean mOnceReceived;

	public ActivityLifeReceiver() {
		super(TAG, ACTION);
		mResumedMap = Collections.synchronizedSet(new HashSet<>());
	}

	/**
	 * The hashCode suffix keeps two instances of the same Activity class as separate entries.
	 */
	public static String getPath(Activity activity){
		return  activity.getClass().getCanonicalName() + "_" + activity.hashCode();
	}

	/**
	 * Only resume, pause, stop and destroy send broadcasts. The listener is returned so the caller
	 * still holds the registered object.
	 */
	public static ActivityListenerImpl inject(final Application application, final boolean fromClient){
		ActivityListenerImpl listener = new ActivityListenerImpl(){

			@Override
			public void onActivityDestroyed(Activity activity) {
				super.onActivityDestroyed(activity);
				String path = getPath(activity);
				send(application, Life.DESTROY, path, fromClient, activity.isFinishing());

			}

			@Override
			public void onActivityPaused(Activity activity) {
				super.onActivityPaused(activity);
				String path = getPath(activity);
				send(application, Life.PAUSE, path, fromClient, activity.isFinishing());

			}

			@Override
			public void onActivityResumed(Activity activity) {
				super.onActivityResumed(activity);
				String path = getPath(activity);
				send(application, Life.RESUME, path, fromClient, activity.isFinishing());

			}

			@Override
			public void onActivityStopped(Activity activity) {
				super.onActivityStopped(activity);
				String path = getPath(activity);
				send(application, Life.STOPPED, path, fromClient, activity.isFinishing());
			}

		};
		application.registerActivityLifecycleCallbacks(listener);
		return listener;
	}

	public static void send(Context context, @Life int life, String path, boolean fromClient, boolean isFinishing){
		Intent intent = new Intent(ACTION);
		intent.putExtra(KEY_LIFE, life);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_FROM_CLIENT, fromClient);
		intent.putExtra(KEY_IS_FINISHING, isFinishing);
		BroadcastUtil.get(context, false).send(intent);
	}

	public boolean hasAnyResumed(){
		// Returns true until a valid event has arrived, so the app counts as in the foreground
		// before any broadcast. After that, it returns true only while at least one path is
		// resumed.
		return !mResumedMap.isEmpty() || !mOnceReceived;
	}

	/**
	 * Only RESUME adds a path and only PAUSE removes it. STOPPED and DESTROY leave the set
	 * unchanged.
	 */
	public void onLifeCycle(@Life int life, String path, boolean fromClient, boolean isFinishing){
		if (Life.RESUME == life) {
			mResumedMap.add(path);
		}else if (Life.PAUSE == life){
			mResumedMap.remove(path);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		@Life int life = intent.getIntExtra(KEY_LIFE, -1);
		String path = intent.getStringExtra(KEY_PATH);
		boolean fromClient = intent.getBooleanExtra(KEY_FROM_CLIENT, false);
		boolean finishing = intent.getBooleanExtra(KEY_IS_FINISHING, false);
		// A missing life extra reads as -1 and is rejected by the check below RESUME (1), as is a
		// null or empty path. Rejected intents do not set mOnceReceived.
		if (life < Life.RESUME || TextUtils.isEmpty(path)){
			return;
		}
		mOnceReceived = true;
		onLifeCycle(life, path, fromClient, finishing);
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({Life.RESUME, Life.PAUSE, Life.STOPPED, Life.DESTROY})
	public @interface Life{
		int RESUME = 0x01;
		int PAUSE = 0x02;
		int STOPPED = 0x03;
		int DESTROY = 0x04;
	}

}
