/*
 * Finds the Activity, Application or Intent behind a Context or View by checking context types.
 * getHostContext accepts a context that is itself an Application, Activity or Service. It also
 * accepts one found at most two getBaseContext steps down a ContextWrapper chain, and
 * getApplication builds on it. The View and Intent lookups return null when no Activity is found.
 */
package flow.frame.util;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

public class ContextUtil
{
    public static final String TAG = ContextUtil.class.getSimpleName();

    public static Activity getActivity(Context cxt)
    {
        Activity activity = null;
        // Only a direct Activity instance counts; a wrapper around an Activity yields null here.
        if (cxt instanceof Activity) {
            activity = (Activity)cxt;
        }
        return activity;
    }

    @Nullable
    public static Activity getActivity(View view)
    {
        Activity activity = null;
        // Walks up the parent chain, checking each view's own context. It stops at the first
        // Activity, or when a parent is not a View, such as the root view's parent.
        while (view != null) {
            Context cxt = view.getContext();
            Activity of = getActivity(cxt);
            if (of != null) {
                activity = of;
                break;
            }
            view = view.getParent() instanceof View ? (View)view.getParent() : null;
        }
        return activity;
    }

    @Nullable
    public static Application getApplication(Context cxt)
    {
        Context hostContext = getHostContext(cxt);
        Context appCxt = null;
        if (hostContext != null) {
            appCxt = hostContext.getApplicationContext();
        }

        // Null if no host context was found or if its application context is not an Application.
        return appCxt instanceof Application ? (Application)appCxt : null;
    }

    @Nullable
    public static Context getHostContext(Context cxt)
    {
        Context hostContext = null;
        try {
            if (cxt instanceof Application || cxt instanceof Activity || cxt instanceof Service) {
                hostContext = cxt;
            }
        }
        catch (Throwable e) {
            FlowLog.d(TAG, "getHostContext-> 获取HostContext时发生异常", e);
        }
        if (hostContext == null) {
            if (cxt instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper)cxt).getBaseContext();
                if (baseContext instanceof Application || baseContext instanceof Activity
                        || baseContext instanceof Service) {
                    hostContext = baseContext;
                }
                // Only a second level of wrapping is unwrapped; a host context nested deeper
                // yields null.
                if (hostContext == null && baseContext instanceof ContextWrapper) {
                    baseContext = ((ContextWrapper)baseContext).getBaseContext();
                    if (baseContext instanceof Application || baseContext instanceof Activity
                            || baseContext instanceof Service) {
                        hostContext = baseContext;
                    }
                }
            }
        }
        return hostContext;
    }

    @Nullable
    public static Intent getIntent(Context cxt)
    {
        Intent intent = null;
        Activity activity = getActivity(cxt);
        if (activity != null) {
            intent = activity.getIntent();
        }
        return intent;
    }

    @Nullable
    public static Intent getIntent(View view)
    {
        Intent intent = null;
        Activity activity = getActivity(view);
        if (activity != null) {
            intent = activity.getIntent();
        }
        return intent;
    }

}
