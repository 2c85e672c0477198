/*
 * Reads host settings from a private SharedPreferences file through a lazily created singleton
 * bound to the application context.
 */
package com.cs.bd.mopub.params;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The MoPub settings the host configured: the module MoPub ads are loaded for.
 */
public class MopubConfigManager {
    private static final String PREFS = "ad_sdk_mopub_config";
    private static final String KEY_MODULE_ID = "module_id";
    private static MopubConfigManager sInstance;
    /**
     * Opened once in the constructor. Each getter reads through it, so a value written to this
     * file later is seen on the next call.
     */
    private final SharedPreferences mPrefs;

    private MopubConfigManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized MopubConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MopubConfigManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getModuleId() {
        // Falls back to an empty string when no module id is stored.
        return mPrefs.getString(KEY_MODULE_ID, "");
    }
}
