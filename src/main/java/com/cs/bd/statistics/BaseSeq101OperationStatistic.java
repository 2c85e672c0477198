/*
 * Formats one operation event as a single text line and hands it to the statistics manager under
 * log sequence 101.
 */
package com.cs.bd.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * Operation events in the statistics SDK's protocol 101: "name=value" fields joined by "||".
 */
public class BaseSeq101OperationStatistic {
    public static final int OPERATION_LOG_SEQ = 101;

    public static void uploadOperationStatisticData(Context context, int funId, String sender, String optionCode,
                                                    int optionResult, String entrance, String tabCategory,
                                                    String position, String associatedObj, String remark) {
        // Every field is written, in this fixed order. A null argument becomes the text "null",
        // e.g. remark=null.
        String data = "funID=" + funId + "||sender=" + sender + "||operationCode=" + optionCode
                + "||operationResult=" + optionResult + "||entrance=" + entrance + "||tabId=" + tabCategory
                + "||position=" + position + "||associatedObj=" + associatedObj + "||remark=" + remark;
        // funId is passed both inside the text and as the upload's own id argument.
        StatisticsManager.getInstance(context).uploadStaticData(OPERATION_LOG_SEQ, funId, data, null);
    }
}
