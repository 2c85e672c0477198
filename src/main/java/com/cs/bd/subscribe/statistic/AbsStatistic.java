/*
 * Funnels statistic records into the StatisticsManager instance for the given context. Subclasses
 * build each record as one string of fields joined by "||". They pass it either raw to uploadData,
 * or with an operation sequence and function id to uploadStatisticData, which picks the manager
 * call according to the optional extras.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

import com.cs.bd.commerce.util.io.StringUtils;
import com.cs.bd.subscribe.util.Logger;
import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;

public abstract class AbsStatistic {
    public static final int OPERATE_SUCCESS = 1;
    public static final int OPERATE_FAIL = 0;

    protected static final String ASSOCIATED_OBJ_SEPARATE = ";";
    protected static final String SENDER_OBJ_SEPARATE = "#";
    protected static final String STATISTICS_DATA_SEPARATE_STRING = "||";

    private static boolean isAnywayImmediatelyUpload(int operationSequence) {
        return false;
    }

    protected static void uploadData(Context context, String dataString) {
        StatisticsManager.getInstance(context).upLoadStaticData(dataString);
    }

    /**
     * Turns on manager logging whenever the SDK logger shows logs, and does so before uploading.
     * With extras, the first element must be a Boolean because it is cast and passed into an
     * OptionBean; any other type throws ClassCastException. Without extras, the plain upload is
     * used with a null insert listener.
     */
    protected static void uploadStatisticData(Context context, int operationSequence, int functionId, StringBuffer data, Object... extras) {
        if (Logger.isShowLog()) {
            StatisticsManager.getInstance(context).enableLog(true);
        }
        if (isAnywayImmediatelyUpload(functionId)) {
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(operationSequence, functionId,
                    StringUtils.toString(data), null, new OptionBean(3, true));
        } else {
            if(extras.length>0){
                StatisticsManager.getInstance(context).uploadStaticDataForOptions(operationSequence, functionId,
                        StringUtils.toString(data), null, new OptionBean(0, (Boolean) extras[0]));
            }else{
                StatisticsManager.getInstance(context).uploadStaticData(operationSequence, functionId,
                        StringUtils.toString(data), (OnInsertDBListener) null);
            }
        }
    }

    /**
     * @param operationSequence 操作序列
     * @param functionId 功能ID
     * @param data 日志数据
     * @param getLocationType 获取位置方式
     */
    protected static void uploadStatisticDataAndLocation(Context context, int operationSequence,
                                                         int functionId, StringBuffer data, String getLocationType) {
        // Uses the same options upload as the extras branch above, but its OptionBean carries the
        // location-type string rather than a Boolean flag, and the bean's first argument is 1
        // instead of 0.
        StatisticsManager.getInstance(context).uploadStaticDataForOptions(operationSequence, functionId,
                StringUtils.toString(data), null, new OptionBean(1, getLocationType));
    }
}
