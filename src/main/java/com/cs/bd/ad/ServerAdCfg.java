/*
 * Finds the innermost context behind nested context wrappers and reports whether the new
 * configuration applies, which is always true.
 */
package com.cs.bd.ad;

import android.content.Context;
import android.content.ContextWrapper;

public class ServerAdCfg {

    private static int mState;
    private static final byte UNDEF = 0;
    private static final byte NEW = 1;
    private static final byte OLD = 2;
    private static final String KEY = "cfg_commerce_is_new_url";

    /**
     * helper functions
     */
    static Context getHostContext(Context context) {
        if (context == null) {
            return context;
        }
        Context hostContext = context;
        while (hostContext instanceof ContextWrapper) {
            // Stopping at a wrapper whose base is null keeps the result non-null for any non-null
            // input.
            if (((ContextWrapper) hostContext).getBaseContext() == null) {
                break;
            }
            hostContext = ((ContextWrapper) hostContext).getBaseContext();
        }
        return hostContext;
    }

    public static boolean isNew(Context context) {
        // Returns true for every context, null included.
        return true;
    }

}
