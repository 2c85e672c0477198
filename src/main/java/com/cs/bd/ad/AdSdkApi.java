package com.cs.bd.ad;

import android.content.Context;

import com.cs.bd.ad.abtest.ABTestManager;
import com.cs.bd.ad.avoid.ref.AvoidManager;
import com.cs.bd.ad.http.AdsdkUrlHelper;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdLoadController;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.statistics.BaseSeq105OperationStatistic;

import java.util.List;

/**
 * The ad SDK's entry: start it once with the device and channel ids, then load modules, and report
 * each ad's show and click.
 */
public class AdSdkApi {
    /** The operation code of an ad show. */
    static final String OC_AD_SHOW = "ad_f000";
    /** The operation code of an ad click. */
    static final String OC_AD_CLICK = "ad_a000";

    public static void initSDK(Context context, String processName, String androidId, String googleId,
                               String channel, ClientParams clientParams) {
        AdSdkManager.getInstance().init(context, androidId, googleId, channel, clientParams);
        // the AdMob loads' A/B config (gate and unit ids), fetched ahead of the first load
        ABTestManager.getInstance(context);
        int id = context.getResources().getIdentifier("cfg_commerce_statistic_id_105", "integer", context.getPackageName());
        if (id != 0) {
            BaseSeq105OperationStatistic.sPRODUCT_ID = context.getResources().getInteger(id);
        }
        LogUtils.i("Ad_SDK", "initSDK: " + processName + " channel=" + channel + " cid=" + AdSdkManager.getInstance().getCid());
    }

    public static void setEnableLog(boolean enable) {
        LogUtils.setShowLog(enable);
    }

    public static void setTestServer(boolean isTest) {
        AdsdkUrlHelper.setTestServer(isTest);
    }

    /**
     * Days since install, counted from the server time the shield last sent when there is one.
     */
    public static int calculateCDays(Context context, long installTimestamp) {
        return AvoidManager.getInstance(context).calculateCDays(installTimestamp);
    }

    public static void requestAdData(Context context, List<Integer> virtualModuleIds, AdSdkParamsBuilder params) {
        AdLoadController.getInstance().requestAdData(virtualModuleIds, params);
    }

    /**
     * Loads the module the params name; the result and the ad's events reach
     * params.mLoadAdvertDataListener.
     */
    public static void loadAdBean(AdSdkParamsBuilder params) {
        AdLoadController.getInstance().loadAdBean(params);
    }

    public static void sdkAdShowStatistic(Context context, BaseModuleDataItemBean source, SdkAdSourceAdWrapper ad, String tabCategory) {
        uploadAdStatistic(context, OC_AD_SHOW, source, ad, tabCategory);
    }

    public static void sdkAdClickStatistic(Context context, BaseModuleDataItemBean source, SdkAdSourceAdWrapper ad, String tabCategory) {
        uploadAdStatistic(context, OC_AD_CLICK, source, ad, tabCategory);
    }

    private static void uploadAdStatistic(Context context, String operation, BaseModuleDataItemBean source,
                                          SdkAdSourceAdWrapper ad, String tabCategory) {
        if (source == null) {
            return;
        }
        BaseSeq105OperationStatistic.uploadSqe105StatisticData(context,
                BaseSeq105OperationStatistic.getFunctionId(operation),
                String.valueOf(source.getModuleId()), operation, 1, tabCategory,
                String.valueOf(source.getAdvDataSource()), ad != null ? ad.getAppKey() : null,
                String.valueOf(source.getVirtualModuleId()), null, String.valueOf(source.getOnlineAdvType()));
    }
}
