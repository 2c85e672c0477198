package com.cs.bd.utils;

import android.content.Context;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;

/**
 * The alarm that the ad SDK and luckydog share; each uses its own alarm ids.
 */
public class AlarmProxy {

    private static final String ALARM_NAME = "commerce";

    public static CustomAlarm getAlarm(Context context) {
        return CustomAlarmManager.getInstance(context).getAlarm(ALARM_NAME);
    }
}
