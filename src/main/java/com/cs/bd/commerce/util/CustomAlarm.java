package com.cs.bd.commerce.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.SparseArray;

/**
 * Repeating alarms of one name, told apart by id. Each alarm is a one-shot AlarmManager alarm
 * that is set again one interval later each time it fires, and its listener hears the id. An
 * alarm lives as long as the process; saveTriggerTime keeps the time of the last run in the
 * caller's preferences, so that a later process can wait out the rest of the interval.
 */
public class CustomAlarm {

    private static final String TAG = "CustomAlarm";

    private static final String EXTRA_ID = "custom_alarm_id";

    public interface OnAlarmListener {
        void onAlarm(int alarmId);
    }

    private static class Alarm {
        long mInterval;
        boolean mWakeup;
        OnAlarmListener mListener;
    }

    private final Context mContext;

    private final String mName;

    private final String mAction;

    private final SparseArray<Alarm> mAlarms = new SparseArray<>();

    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra(EXTRA_ID, -1);
            Alarm alarm;
            synchronized (mAlarms) {
                alarm = mAlarms.get(id);
                if (alarm == null) {
                    return;
                }
                schedule(id, alarm, System.currentTimeMillis() + alarm.mInterval);
            }
            LogUtils.d(TAG, mName + " alarm " + id + " fired");
            alarm.mListener.onAlarm(id);
        }
    };

    CustomAlarm(Context context, String name) {
        mContext = context.getApplicationContext();
        mName = name;
        mAction = mContext.getPackageName() + ".custom_alarm." + name;
    }

    /**
     * Fires the listener first after delay ms, then every interval ms, until cancelAarm(id). A
     * second call with the same id replaces the first. wakeup wakes the device for the alarm.
     */
    public void alarmRepeat(int id, long delay, long interval, boolean wakeup, OnAlarmListener listener) {
        Alarm alarm = new Alarm();
        alarm.mInterval = interval;
        alarm.mWakeup = wakeup;
        alarm.mListener = listener;
        synchronized (mAlarms) {
            if (!mRegistered) {
                mContext.registerReceiver(mReceiver, new IntentFilter(mAction));
                mRegistered = true;
            }
            mAlarms.put(id, alarm);
            schedule(id, alarm, System.currentTimeMillis() + Math.max(delay, 0));
        }
    }

    public void cancelAarm(int id) {
        synchronized (mAlarms) {
            mAlarms.remove(id);
            getAlarmManager().cancel(pendingIntent(id));
        }
    }

    /** Records now as the last run of alarm id in sp. */
    public void saveTriggerTime(SharedPreferences sp, int id) {
        sp.edit().putLong(triggerKey(id), System.currentTimeMillis()).apply();
    }

    /** The last run that saveTriggerTime recorded for alarm id in sp, or 0. */
    public long getTriggerTime(SharedPreferences sp, int id) {
        return sp.getLong(triggerKey(id), 0);
    }

    private String triggerKey(int id) {
        return "custom_alarm_" + mName + "_" + id;
    }

    private void schedule(int id, Alarm alarm, long triggerAt) {
        int type = alarm.mWakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        getAlarmManager().setExact(type, triggerAt, pendingIntent(id));
    }

    private PendingIntent pendingIntent(int id) {
        Intent intent = new Intent(mAction).setPackage(mContext.getPackageName()).putExtra(EXTRA_ID, id);
        return PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }
}
