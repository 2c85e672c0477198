/*
 * Maps a timestamp to the start of its day in the default time zone, and compares two timestamps
 * by those day starts.
 */
package flow.frame.util;

import java.util.Calendar;

public class TimeUtils {

    /**
     * The local midnight that starts the day of timestamp.
     */
    public static long getDayStart(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isDifferentDay(long timestamp1, long timestamp2) {
        // E.g. 23:59 and 00:01 of the next local day give different day starts, so this returns
        // true.
        return getDayStart(timestamp1) != getDayStart(timestamp2);
    }
}
