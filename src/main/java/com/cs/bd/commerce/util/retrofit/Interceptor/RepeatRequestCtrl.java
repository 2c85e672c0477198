package com.cs.bd.commerce.util.retrofit.Interceptor;

import android.content.SharedPreferences;

import com.cs.bd.commerce.util.CustomAlarm;

import java.util.HashMap;
import java.util.Map;

/**
 * Repeats a request by alarm, under a key. The time of the last successful run is kept in the
 * caller's preferences, so a new process does not ask again before the interval is over.
 */
public class RepeatRequestCtrl {

    private static final RepeatRequestCtrl sInstance = new RepeatRequestCtrl();

    private static class Repeat {
        SharedPreferences mSp;
        CustomAlarm mAlarm;
        int mAlarmId;
    }

    private final Map<String, Repeat> mRepeats = new HashMap<>();

    public static RepeatRequestCtrl getInstance() {
        return sInstance;
    }

    /**
     * Runs task by alarm alarmId every interval ms, the first time after delay ms, or, when the
     * last success saved in sp is less than an interval ago, when that interval is over.
     */
    public void callRepeat(SharedPreferences sp, CustomAlarm alarm, int alarmId, long delay, long interval,
            String key, final Runnable task) {
        Repeat repeat = new Repeat();
        repeat.mSp = sp;
        repeat.mAlarm = alarm;
        repeat.mAlarmId = alarmId;
        synchronized (mRepeats) {
            mRepeats.put(key, repeat);
        }
        long last = alarm.getTriggerTime(sp, alarmId);
        long rest = Math.min(last + interval - System.currentTimeMillis(), interval);
        long first = last > 0 && rest > delay ? rest : delay;
        alarm.alarmRepeat(alarmId, first, interval, true, new CustomAlarm.OnAlarmListener() {
            @Override
            public void onAlarm(int id) {
                task.run();
            }
        });
    }

    public void cancelRepeatCall(String key) {
        Repeat repeat;
        synchronized (mRepeats) {
            repeat = mRepeats.remove(key);
        }
        if (repeat != null) {
            repeat.mAlarm.cancelAarm(repeat.mAlarmId);
        }
    }

    /** A request under key got a network answer (ClientProvider tells): saves it as the last run. */
    public void onSuccess(String key) {
        Repeat repeat;
        synchronized (mRepeats) {
            repeat = mRepeats.get(key);
        }
        if (repeat != null) {
            repeat.mAlarm.saveTriggerTime(repeat.mSp, repeat.mAlarmId);
        }
    }
}
