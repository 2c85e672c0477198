package com.cs.bd.luckydog.core.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import flow.frame.util.FlowLog;

import java.lang.reflect.Field;

/**
 * Android 8.0 (API 26) throws when a translucent or floating Activity asks for a fixed
 * orientation; these helpers find such an Activity and clear its orientation request.
 */
public class OrientationHelper {

    public static final String TAG = "OrientationHelper";

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Sets the Activity's own orientation to unspecified before the framework reads it.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            FlowLog.e(TAG, "fixOrientation: ", e);
            return false;
        }
    }
}
