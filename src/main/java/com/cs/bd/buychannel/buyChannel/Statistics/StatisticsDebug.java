package com.cs.bd.buychannel.buyChannel.Statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * The buy SDK's own statistics, sent through the statistics SDK as operation records (103).
 */
public class StatisticsDebug {
    private static final int OPERATION_LOG_SEQ = 103;
    private static final int FUN_ID = 0;
    private static final String SEPARATOR = "||";

    /**
     * How long the attribution data (the install referrer) took to arrive: seconds, type "1" for
     * the first result and "2" for a later one, and the data itself.
     */
    public static void upAfGetTime(Context context, String secs, String type, String conversionData) {
        String data = "af_get_time" + SEPARATOR + "secs=" + secs + SEPARATOR + "type=" + type
                + SEPARATOR + "conversionData=" + conversionData;
        StatisticsManager.getInstance(context).uploadStaticData(OPERATION_LOG_SEQ, FUN_ID, data, null);
    }
}
