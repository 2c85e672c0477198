/*
 * Uploads three kinds of ad refresh events as sequence-101 operation statistics through the
 * inherited uploadOperationStatisticData. Every event is filed under function id 904. Each one
 * carries, as text, the product id read from BaseSeq105OperationStatistic.sPRODUCT_ID at the
 * moment of upload, followed by event-specific module ids, states and counts.
 */
package com.cs.bd.statistics;

import android.content.Context;

import com.cs.bd.mopub.params.MopubConfigManager;

/**
 * Mopub Statistics. 数数
 */

public class MopubRefreshStatics extends BaseSeq101OperationStatistic {

    public static final int FUNCTION_ID_REFRESH_REQUEST = 904;

    // mopub 主动刷新请求
    protected static final String OC_REFRESH_REQUEST = "mopub_refresh_request";

    // mopub 请求保护
    protected static final String OC_REFRESH_REQUEST_RE = "mopub_refresh_request_re";

    // mopub 屏幕亮关产生
    protected static final String OC_REFRESH_SCREENOFF = "mopub_screen0ff_request";


    /** 广告请求 打点 [REFRESH] **/
    public static void uploadRefreshRequest(Context context, String mopubId, int state, int count){
        // The module id is not passed in by the caller. It is fetched from the MopubConfigManager
        // instance for this context each time the event is uploaded.
        uploadOperationStatisticData(context, getFunctionId(OC_REFRESH_REQUEST),
                mopubId, OC_REFRESH_REQUEST, 1, BaseSeq105OperationStatistic.sPRODUCT_ID+"", MopubConfigManager.getInstance(context).getModuleId(),
                String.valueOf(state), null, String.valueOf(count));
    }

    /** 广告请求  复刷 [REFRESH]**/
    public static void uploadRefreshRequestRe(Context context, String mopubId, int state, String moduleId,int requestSerical, int count){
        // The count takes the slot that uploadRefreshRequest uses for the module id. The caller's
        // module id and request serial fill the last two slots.
        uploadOperationStatisticData(context, getFunctionId(OC_REFRESH_REQUEST_RE),
                mopubId, OC_REFRESH_REQUEST_RE, 1, BaseSeq105OperationStatistic.sPRODUCT_ID+"", count + "",
                String.valueOf(state), moduleId,requestSerical + "");
    }

    /** 罩屏导致请求新广告 **/
    public static void uploadRequestScreenOff(Context context, String adPositionId, String callbackModuleId, String requestModuleId, int preState, int curState) {
        uploadOperationStatisticData(context, getFunctionId(OC_REFRESH_SCREENOFF),
                adPositionId, OC_REFRESH_SCREENOFF, 1, BaseSeq105OperationStatistic.sPRODUCT_ID + "",requestModuleId, String.valueOf(preState), callbackModuleId, curState + "");
    }

    /**
     * The operation code is ignored, so all three uploads share function id 904.
     */
    private static int getFunctionId(String operate) {
        return FUNCTION_ID_REFRESH_REQUEST;
    }
}
