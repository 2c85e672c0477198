package com.cs.bd.commerce.util.io.mp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences shared by the app's processes. Opened in multi-process mode, a preferences file
 * is read again from disk when another process has changed it since this process last loaded
 * it, so callers get the file afresh here each time they use it.
 */
public class MPSPImpl {

    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode | Context.MODE_MULTI_PROCESS);
    }
}
