package com.cs.bd.statistics;

import android.content.Context;

/**
 * The shield's events: each request to the shield server with its outcome (0 answered, 1 bad
 * answer, 2 no network, 3 failed), and each day count worked out.
 */
public class AvoidStatistic extends BaseSeq105OperationStatistic {
    static final String OC_REQ_SERVER = "shield_req";
    static final String OC_CAL_CDAYS = "cdays_cal";

    public static void uploadReqServer(Context context, String errCode, long serverTime) {
        uploadSqe105StatisticData(context, getFunctionId(OC_REQ_SERVER), String.valueOf(sPRODUCT_ID),
                OC_REQ_SERVER, 1, errCode, null, null, String.valueOf(serverTime), null, null);
    }

    public static void uploadCalCDays(Context context, String cdays, String currTime, long isServerTime,
                                      String saveTime, String selfType) {
        uploadSqe105StatisticData(context, getFunctionId(OC_CAL_CDAYS), String.valueOf(sPRODUCT_ID),
                OC_CAL_CDAYS, 1, cdays, String.valueOf(isServerTime), selfType, currTime, null, saveTime);
    }
}
