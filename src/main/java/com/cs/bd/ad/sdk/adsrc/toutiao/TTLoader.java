/*
 * Builds the ad request slot and hands it to a subclass to send. The final load method fails early
 * if the ad SDK has no ad manager. Otherwise it fills an AdSlot.Builder with screen-sized defaults
 * or copies a slot from the TouTiao config, sets the placement id, and passes the unbuilt builder
 * to startLoad.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.DrawUtils;

public abstract class TTLoader implements AdLoader {

    @Override
    public final void load(AdSrcCfg cfg, final IAdLoadListener listener) {
        // Nothing can be created without an ad manager, so the listener gets failure 21 and
        // startLoad is never reached.
        if (TTAdSdk.getAdManager() == null) {
            listener.onFail(21, "需要先初始化穿山甲广告sdk");
            return;
        }
        TouTiaoAdCfg touTiaoAdCfg = cfg.getAdSdkParams().mTouTiaoAdCfg;

        AdSlot adSlot = null;
        if (touTiaoAdCfg != null) {
            adSlot = touTiaoAdCfg.adSlot;
        }

        String placementId = cfg.getPlacementId();

        //创建广告slot参数
        AdSlot.Builder builder = new AdSlot.Builder();

        // With no configured slot, DrawUtils is given the context first, and its static screen
        // width and height are then read as the accepted image size.
        if (adSlot == null) {
            DrawUtils.resetDensity(cfg.getAdSdkParams().mContext);
            //这里按照屏幕的宽高来获取大图
            builder.setImageAcceptedSize(DrawUtils.sWidthPixels, DrawUtils.sHeightPixels)
                    .setSupportDeepLink(true)
                    .setAdCount(cfg.getDesireCount())
                    //奖品名称
                    .setRewardName("金币")
                    //奖品数量
                    .setRewardAmount(1)
                    //用户id
                    .setUserID("user123")
                    //附加参数
                    .setMediaExtra("media_extra");
            // Native ad type is set only when the concrete loader is TTNativeLoader; other loaders
            // leave it unset.
            if (this instanceof TTNativeLoader) {
                builder.setNativeAdType(1);
            }
        } else {
            // Copies the listed fields from the configured slot. A slot count of zero or less
            // falls back to the desired count: a count of 0 with getDesireCount() 3 requests 3.
            builder.setImageAcceptedSize(adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight())
                    .setSupportDeepLink(adSlot.isSupportDeepLink())
                    .setAdCount(adSlot.getAdCount() > 0 ? adSlot.getAdCount() : cfg.getDesireCount())
                    .setRewardName(adSlot.getRewardName())
                    .setRewardAmount(adSlot.getRewardAmount())
                    .setUserID(adSlot.getUserID())
                    .setOrientation(adSlot.getOrientation())
                    .setMediaExtra(adSlot.getMediaExtra())
                    .setExpressViewAcceptedSize(adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());

            if (this instanceof TTNativeLoader) {
                builder.setNativeAdType(adSlot.getNativeAdType());
            }
        }


        // Set after both branches, so the code id is always the placement id from cfg, whatever
        // slot was configured.
        builder.setCodeId(placementId);

        //请求广告
        startLoad(builder, cfg, listener);
    }

    /**
     * 开始加载
     */
    protected abstract void startLoad(AdSlot.Builder builder, final AdSrcCfg cfg, final IAdLoadListener listener);
}
