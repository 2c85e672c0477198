/*
 * Uploads ad-dilution and request-limit events as sequence-105 operation statistics through the
 * inherited uploadSqe105StatisticData. Each public method takes its operation code from the
 * constants below. Each one sends a count of 1, turns its int arguments into strings with + "",
 * and looks up the function id from an operation code with getFunctionId.
 */
package com.cs.bd.statistics;

import android.content.Context;

/**
 * Mopub Diluted Statistics.
 */

public class MopubDiluteStatics extends BaseSeq105OperationStatistic {

    // mopub 广告稀释
    protected static final String OC_DILUTE_REQUEST_NUM = "rs_id_request";

    // mopub 稀释AB
    protected static final String OC_DILUTE_AB_SUCCESS = "rs_ab_request";

    // mopub 刷新替换广告
    protected static final String OC_DILUTE_REFRESH = "rs_do_refresh";

    // mopub 请求控制
    protected static final String OC_LIMIT_NUM_REFRESH = "rs_req_limit_request";

    // mopub sdk 请求控制
    protected static final String OC_LIMIT_NUM_REFRESH_ADSDK = "rs_req_limit_adsdk";

    // mopub 单个应用请求上限
    protected static final String OC_LIMIT_APP_ = "rs_req_app_limit";


    /** 广告稀释 **/
    public static void uploadDiluteReqNum(Context context, int productId,
                                          int adPlanId, String appId, int requestNum) {
        // The plan id, app id and request count fill the three slots after the empty string. A
        // null appId is sent as the text "null" because of the string concatenation.
        uploadSqe105StatisticData(context, getFunctionId(OC_DILUTE_REQUEST_NUM),
                productId + "", OC_DILUTE_REQUEST_NUM, 1, "", adPlanId + "",
                appId + "", requestNum + "",null,null);
    }


    /** 稀释 **/
    public static void uploadDiluteSuccess(Context context, int productId, int itemType) {
        // The item type is the only extra slot that carries a value. The two slots after it are
        // sent as empty strings and the last two as null.
        uploadSqe105StatisticData(context, getFunctionId(OC_DILUTE_AB_SUCCESS),
                productId + "", OC_DILUTE_AB_SUCCESS, 1, "", itemType + "",
                "", "",null,null);
    }

    /** mopub刷新替换广告 **/
    public static void uploadReplaceSuccess(Context context, String adId,
                                            String appId, int appNum,int modelId, String type) {
        // Unlike the int-based methods, the ad id arrives as a String and is passed straight
        // through. The model id goes in the last slot, which the other methods leave null.
        uploadSqe105StatisticData(context, getFunctionId(OC_DILUTE_REFRESH),
                adId, OC_DILUTE_REFRESH, 1, "", appId, appNum + "", type,null,modelId + "");
    }

    /** mopub 请求控制 **/
    public static void uploadReqControlNum(Context context, int adId) {
        uploadSqe105StatisticData(context, getFunctionId(OC_LIMIT_NUM_REFRESH),
                adId + "", OC_LIMIT_NUM_REFRESH, 1, "", "", "", "",null,null);
    }

    /** mopub sdk 请求控制 **/
    public static void uploadReqControlNumAdsdk(Context context, int adId, int requestMaxNumber) {
        // The function id is looked up with the request-control code, but the operation code sent
        // is the adsdk one. The maximum request number fills the first extra slot.
        uploadSqe105StatisticData(context, getFunctionId(OC_LIMIT_NUM_REFRESH),
                adId + "", OC_LIMIT_NUM_REFRESH_ADSDK, 1, "", requestMaxNumber + "", "", "",null,null);
    }

    /** mopub 单个应用请求上限 **/
    public static void uploadRsReqAppLimit(Context context, String adId,
                                           int productId, int number, int appNum) {
        // The app number takes the slot that the other methods send as an empty string. The
        // product id and number follow it, and the remaining three slots are null.
        uploadSqe105StatisticData(context, getFunctionId(OC_LIMIT_APP_),
                adId + "", OC_LIMIT_APP_, 1, appNum +"", productId + "",
                number + "", null,null,null);
    }
}
