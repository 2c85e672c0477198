package com.cs.bd.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a context, for networks that load only with one.
 */
public class SdkAdContext {

    /**
     * The Activity the context is or wraps, or null.
     */
    public static Activity getActivity(Context context) {
        Context ctx = context;
        while (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            if (!(ctx instanceof ContextWrapper)) {
                break;
            }
            Context base = ((ContextWrapper) ctx).getBaseContext();
            if (base == ctx) {
                break;
            }
            ctx = base;
        }
        return null;
    }

    /**
     * The Activity behind the context when there is one, else the context itself.
     */
    public static Context getContextPriorActivity(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? activity : context;
    }
}
