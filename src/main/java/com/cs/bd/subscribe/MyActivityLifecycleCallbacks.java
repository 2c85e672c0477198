/*
 * Watches activity lifecycle events to drive the subscribe flow. When an activity is created, it
 * signals SubscribeHelper if the billing proxy activity is opening, then passes a
 * package-qualified class name to SubscribeManager for ad loading. When an activity resumes, it
 * asks SubscribeManager to finish the empty helper activity.
 */
package com.cs.bd.subscribe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.billingclient.api.ProxyBillingActivity;
import com.cs.bd.subscribe.util.Logger;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private Context mContext;

	/**
	 * The stored context supplies both the package name and the SubscribeManager instance in every
	 * callback.
	 */
	public MyActivityLifecycleCallbacks(Context context) {
		mContext = context;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// This is an exact class comparison, so a subclass of ProxyBillingActivity does not
		// trigger it.
		if(activity.getClass().equals(ProxyBillingActivity.class)){
            //如果正在展示进度条，立马关掉
            SubscribeHelper.onShowGpStoreDialog();
        }
		String activityClassName = activity.getClass().toString();
		// Keeps only the part from the last dot onward and prefixes the app package. For example,
		// with package com.app, "class com.lib.ui.MainActivity" becomes "class
		// com.app.MainActivity".
		activityClassName = "class " + mContext.getPackageName() + activityClassName.substring(activityClassName.lastIndexOf('.'));
		Logger.e("onActivityCreated currentActivity-> " + activityClassName);
		SubscribeManager
				.getInstance(mContext)
				.hanldeAdLoad(mContext, activityClassName);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		String fullName = "" + activity.getClass().toString();
		// The literal is tested for containing the trimmed name, which holds for EmptyActivity's
		// own toString form.
		if ("class com.cs.bd.subscribe.activity.EmptyActivity".contains(fullName.trim())) {
			// 此界面已完成它的使命，消灭它
			SubscribeManager.getInstance(mContext).finishEmptyActivity(mContext);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {

	}


	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}
}
