package com.cs.bd.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * The ad SDK's operation events in the statistics SDK's protocol 105: one "||"-joined line of
 * function id, sender, operation code and result, entrance, tab, position, associated object,
 * ad id and remark.
 */
public class BaseSeq105OperationStatistic {
    public static final int OPERATION_LOG_SEQ = 105;
    /** The product's 105 statistics id (cfg_commerce_statistic_id_105), set when the SDK starts. */
    public static int sPRODUCT_ID;

    /** Every ad SDK operation is filed under the product's 105 id. */
    public static int getFunctionId(String operation) {
        return sPRODUCT_ID;
    }

    public static void uploadSqe105StatisticData(Context context, int funId, String sender, String optionCode,
                                                 int optionResult, String entrance, String tabCategory,
                                                 String position, String associatedObj, String aId, String remark) {
        String data = join(funId, sender, optionCode, optionResult, entrance, tabCategory, position,
                associatedObj, aId, remark);
        StatisticsManager.getInstance(context).uploadStaticData(OPERATION_LOG_SEQ, funId, data, null);
    }

    static String join(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append("||");
            }
            sb.append(fields[i] != null ? fields[i] : "");
        }
        return sb.toString();
    }
}
