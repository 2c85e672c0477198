/*
 * Configures self-rendered native ad loading. prepare builds an AdSlot with native ad type 1 and
 * deep-link support, lets an optional callback change it, and passes it to the loader as a
 * TTAdCfg; canHandle accepts any TTNativeAd.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

/**
 * 穿山甲自渲染广告优化处理器
 */

public class TTNativeAdOpt extends ViewAdOpt {
    private static final String TAG = "TTNativeAdOpt";
    private Callback<AdSlot.Builder> mPrepareAdSlot;

    public TTNativeAdOpt() {
        // Defaults to AdType(64, 6), the same type the feed picture opts use.
        this(new AdType(64, 6));
    }

    public TTNativeAdOpt(AdType... adPositions) {
        super(TAG, adPositions);
    }

    @Override
    public boolean canHandle(Object ad) {
        return ad instanceof TTNativeAd;
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader adLoader) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setNativeAdType(1)
                .setSupportDeepLink(true);
        // The callback is read here, once per prepare call, so setPrepareAdSlot has to be called
        // before prepare to affect this loader.
        SimpleCallback.call(mPrepareAdSlot, builder);
        adLoader.setTTAdCfg(new TTAdCfg(builder.build()));
    }


    @Override
    protected Class[] resolveClasses() {
        return new Class[] {TTNativeAd.class};
    }

    /**
     * 设置穿山甲广告配置
     */
    public TTNativeAdOpt setPrepareAdSlot(Callback<AdSlot.Builder> prepareAdSlot) {
        this.mPrepareAdSlot = prepareAdSlot;
        return this;
    }
}
