package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;

import flow.frame.util.BasePref;
import flow.frame.util.SubBasePref;

/**
 * A group of settings kept under its own prefix of the luckydog preferences. Configs creates each
 * one with its no-argument constructor and then sets it up.
 */
public abstract class AbsConfig {

    final String mPrefix;
    protected Context mContext;
    protected SubBasePref mPref;

    public AbsConfig(String prefix) {
        mPrefix = prefix;
    }

    public void setup(Context context, Configs configs, BasePref pref) {
        mContext = context;
        mPref = (SubBasePref) pref;
    }
}
