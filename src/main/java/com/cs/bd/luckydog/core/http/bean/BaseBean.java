/*
 * Stores a server timestamp together with the elapsed-realtime reading taken when it was set, so
 * the server's current time can be estimated later without the device wall clock. injectTimestamp
 * applies setTimestamp to a holder, or to each element of a collection.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSONBean;

import java.util.Collection;

public class BaseBean extends JSONBean implements ITimestampHolder {

    /**
     * Always false, so mapNowTimestamp takes the elapsed-realtime branch.
     */
    private static final boolean USE_SYSTEM_TIME = Boolean.TRUE.toString().equals("false");

    public static final String FIELD_TIMESTAMP = "timestamp";
    public static final String FIELD_BOOT_TIMESTAMP = "bootTimestamp";

    @SerializedName(FIELD_TIMESTAMP)
    private long timestamp;

    @SerializedName(FIELD_BOOT_TIMESTAMP)
    private long bootTimestamp;

    public static void injectTimestamp(Object src, long timestamp) {
        if (src instanceof ITimestampHolder) {
            ((ITimestampHolder) src).setTimestamp(timestamp);
        } else if (src instanceof Collection) {
            Collection<?> collection = (Collection) src;
            if (!collection.isEmpty()) {
                for (Object obj : collection) {
                    injectTimestamp(obj, timestamp);
                }
            }
        }
    }

    /**
     * 根据服务器提供的初始时间戳来映射当前的时间戳
     */
    @Override
    public long mapNowTimestamp() {
        if (USE_SYSTEM_TIME) {
            return System.currentTimeMillis();
        } else {
            // Example: timestamp 1,000,000 set at elapsedRealtime 5,000; at elapsedRealtime 65,000
            // this returns 1,060,000.
            return timestamp + (SystemClock.elapsedRealtime() - bootTimestamp);
        }
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        // mapNowTimestamp subtracts the reading captured here; until setTimestamp runs, both
        // fields are 0 and the result is plain elapsedRealtime.
        this.bootTimestamp = SystemClock.elapsedRealtime();
    }
}
