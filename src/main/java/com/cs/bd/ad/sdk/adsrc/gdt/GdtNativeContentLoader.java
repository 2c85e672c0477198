/*
 * Requests a page of GDT content ads with the request context and passes the loaded list to the
 * load listener as a list of Objects. The page number, channel and click-handling flag come from
 * the optional GDT config, and each falls back to a fixed default when the config is absent.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeContentLoader implements AdLoader {

    @Override
    public void load(AdSrcCfg cfg, final IAdLoadListener listener) {
        // 获取要使用广告位的AppId
        String appId = cfg.getAppId();
        // 获取要使用广告位的ID
        String placementId = cfg.getPlacementId();
        // 获取GdtAdCfg
        GdtAdCfg gdtAdCfg = cfg.getAdSdkParams().mGdtAdCfg;

        // 请求的页码
        int count = gdtAdCfg != null ? gdtAdCfg.getPageNumber() : 1;
        // 渠道号
        int channelId = gdtAdCfg != null ? gdtAdCfg.getChannel() : 98;
        // 是否由开发者自行处理内容广告的点击
        boolean clickedProcess = gdtAdCfg != null ? gdtAdCfg.isManualOperation() : true;
        // Only the loaded and no-ad outcomes reach the listener; per-item errors, status changes
        // and video-loaded events are ignored.
        final ContentAD.ContentADListener contentAdListener = new ContentAD.ContentADListener() {
            @Override
            public void onContentADLoaded(List<ContentAdData> ads) {
                // The copy only widens the list type; no item is converted.
                ArrayList<Object> result = new ArrayList<>(ads); // 在这里拿到的也是GDT的数据对象，所以需要转换
                listener.onSuccess(result);
            }

            @Override
            public void onNoContentAD(int i) {
                // Fails with the SDK's integer code and a fixed message.
                listener.onFail(i, "错误码参照广点通官方说明");
            }

            @Override
            public void onContentADError(ContentAdData contentAdData, int i) {

            }

            @Override
            public void onContentADStatusChanged(ContentAdData contentAdData) {

            }

            @Override
            public void onADVideoLoaded(ContentAdData contentAdData) {

            }
        };
        // Unlike the banner and interstitial loaders, this one passes the raw context and does not
        // require an Activity.
        ContentAD mContentAD =
                new ContentAD(cfg.getAdSdkParams().mContext, appId, placementId, contentAdListener);
        mContentAD.loadAD(count, channelId, clickedProcess);
    }
}
