package com.cs.bd.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * Operation events in the statistics SDK's protocol 101: function id, sender, operation code and
 * result, entrance, tab, position, associated object and remark, "||"-joined.
 */
public class BaseSeq101OperationStatistic {
    public static final int OPERATION_LOG_SEQ = 101;

    public static void uploadOperationStatisticData(Context context, int funId, String sender, String optionCode,
                                                    int optionResult, String entrance, String tabCategory,
                                                    String position, String associatedObj, String remark) {
        String data = BaseSeq105OperationStatistic.join(funId, sender, optionCode, optionResult, entrance,
                tabCategory, position, associatedObj, remark);
        StatisticsManager.getInstance(context).uploadStaticData(OPERATION_LOG_SEQ, funId, data, null);
    }
}
