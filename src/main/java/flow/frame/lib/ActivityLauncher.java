/*
 * Launches screens through a proxy host activity. newIntent wraps a target class in an intent for
 * LuckyDogActivity via ProxyActivityHelper, and findProxy reports which proxy class a hosting
 * activity runs. The two start methods adapt to callers that are not activities.
 */
package flow.frame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.base.LuckyDogActivity;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.ProxyActivityHelper;

public class ActivityLauncher implements IActivityLauncher {
    public static final String TAG = "ActivityLauncher";

    private ActivityLauncher() {

    }

    private static volatile ActivityLauncher instance;

    /**
     * single instance
     */
    public static ActivityLauncher getInstance() {
        if (instance == null) {
            synchronized (ActivityLauncher.class) {
                if (instance == null) {
                    instance = new ActivityLauncher();
                }
            }
        }
        return instance;
    }


    @Override
    @Nullable
    public Class<? extends ActivityProxy> findProxy(Context context) {
        // Any context that is not a LuckyDogActivity, such as an application context, yields null.
        return context instanceof LuckyDogActivity ? ((LuckyDogActivity) context).getProxy().getClass() : null;
    }


    @Override
    public Intent newIntent(Context context, Class targetActivity) {
        return ProxyActivityHelper.newProxyIntent(LuckyDogActivity.class, context, targetActivity);
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Context context, Intent intent, int requestCode) {
        // A result can only come back to an Activity, so for any other context nothing is started.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
