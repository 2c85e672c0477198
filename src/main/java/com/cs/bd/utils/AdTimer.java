package com.cs.bd.utils;

import java.util.TimeZone;

/**
 * Time conversions for the ad SDK.
 */
public class AdTimer {

    /**
     * Moves a time from one zone to another keeping its wall-clock reading: the result reads in
     * toZone as time reads in fromZone.
     */
    public static long convertTimeZone(long time, TimeZone fromZone, TimeZone toZone) {
        return time + fromZone.getOffset(time) - toZone.getOffset(time);
    }
}
