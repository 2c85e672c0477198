/*
 * Serialises a StatisticParams into a "||"-joined record, sends it under operation sequence 103
 * through AbsStatistic.uploadStatisticData, and then logs each field. A record whose option code
 * is null or empty is dropped with neither upload nor log.
 */
package com.cs.bd.subscribe.statistic;

import android.text.TextUtils;

import com.cs.bd.subscribe.util.Logger;

class Base103Statistic extends AbsStatistic {
    private static final int OPERATION_LOG_SEQ = 103;

    protected static void uploadData(StatisticParams params) {
        if (!TextUtils.isEmpty(params.optionCode)) {
            boolean isWeirdProduct = params.isWeirdProduct;

            // Field order is fixed: optional timestamp, function id, sender, option code, result,
            // entrance, tab category, position, associated object, ad id, remark. StringBuffer
            // appends an unset string field as the text "null", so a record with no sender reads
            // "1572||null||..." after its function id.
            StringBuffer stringBuffer = new StringBuffer();
            // Only when the product flag is set does the record get a leading millisecond
            // timestamp, so the record has 11 fields rather than 10.
            if (isWeirdProduct) {
                stringBuffer.append(System.currentTimeMillis()).append(STATISTICS_DATA_SEPARATE_STRING);
            }
            final int funID = params.funID;
            stringBuffer.append(funID).append(STATISTICS_DATA_SEPARATE_STRING).append(params.sender)
                    .append(STATISTICS_DATA_SEPARATE_STRING).append(params.optionCode)
                    .append(STATISTICS_DATA_SEPARATE_STRING).append(params.optionResults)
                    .append(STATISTICS_DATA_SEPARATE_STRING).append(params.entrance)
                    .append(STATISTICS_DATA_SEPARATE_STRING).append(params.tabCategory)
                    .append(STATISTICS_DATA_SEPARATE_STRING).append(params.position)
                    .append(STATISTICS_DATA_SEPARATE_STRING).append(params.associatedObj)
                    .append(STATISTICS_DATA_SEPARATE_STRING).append(params.aId)
                    .append(STATISTICS_DATA_SEPARATE_STRING).append(params.remark);
            // No extras are passed here, so the call goes through the plain upload without an
            // OptionBean.
            uploadStatisticData(params.context, OPERATION_LOG_SEQ, funID, stringBuffer);
            Logger.i("SubscribeSdkUpStatistic( ",
                    "/日志序列：" + OPERATION_LOG_SEQ,
                    "/功能点ID : " + funID,
                    "   /isWeridProduct : " + params.isWeirdProduct,
                    "   /统计对象(mapId) : ", params.sender,
                    "   /操作代码 : ", params.optionCode,
                    "   /操作结果 : " + params.optionResults,
                    "   /入口 : ", params.entrance,
                    "   /Tab分类 : " + params.tabCategory,
                    "   /位置 : ", params.position,
                    "   /关联对象 : ", params.associatedObj,
                    "   /广告ID : ", params.aId,
                    "   /备注 : ", params.remark,
                    " )"
            );
        }
    }
}
