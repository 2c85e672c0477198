package com.cs.bd.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * The ad SDK's operation events in the statistics SDK's protocol 105: one line of "name=value"
 * fields joined by "||", as BaseSeq103OperationStatistic writes them.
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
        String data = "funID=" + funId + "||sender=" + sender + "||operationCode=" + optionCode
                + "||operationResult=" + optionResult + "||entrance=" + entrance + "||tabId=" + tabCategory
                + "||position=" + position + "||associatedObj=" + associatedObj + "||aid=" + aId
                + "||remark=" + remark;
        StatisticsManager.getInstance(context).uploadStaticData(OPERATION_LOG_SEQ, funId, data, null);
    }
}
