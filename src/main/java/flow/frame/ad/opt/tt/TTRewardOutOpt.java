/*
 * Plugs TT rewarded video into the ad framework through an external loader. prepare registers
 * AD_TYPE as a filter type and installs a loader. On each load, that loader builds an AdSlot from
 * the ad source's unit id and starts a reward video load with a new TTRewardLinker as the
 * callback. Loaded objects are recognised by their TTRewardVideoAd type and shown on the given
 * activity.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

/**
 * TT激励视频的opt
 */
public class TTRewardOutOpt extends RewardAdOpt {
    public static final String TAG = "TTRewardOutOpt";
    private static final AdType AD_TYPE = new AdType(64, 4);

    public TTRewardOutOpt() {
        super("TTRewardOutOpt", AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof TTRewardVideoAd;
    }

    /**
     * Returns true for every loaded ad, so this opt never rejects a loaded reward video.
     */
    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        return true;
    }

    /**
     * Calls super.prepare first, then registers both the filter type and the out loader under the
     * same AD_TYPE that was passed to the constructor.
     */
    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader helper) {
        super.prepare(requester, helper);

        helper.addFilterType(AD_TYPE);

        // 配置一个外部加载器
        helper.addOutAdLoader(AD_TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener rl, IAdHelper.IAdSource apd) {

                // Only the code id changes per load, taken from the ad source; every other slot
                // value is fixed, so each request asks for one ad with a reward amount of 1.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(apd.getAdUnitId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("金币") /** 奖励的名称 */
                        .setAdCount(1) /** 请求广告的数量 */
                        .setRewardAmount(1)  /** 奖励的数量 */
                        .setUserID("user")   /** 用户id */
                        .setOrientation(1) /** 设置横竖屏 */
                        .build();

                // Each request gets a linker of its own, so overlapping loads keep their listeners.
                TTRewardLinker linker = new TTRewardLinker();
                linker.attach(null, rl);

                // The linker is the load callback, so load results reach rl through it.
                TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, linker);
            }
        });
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                TTRewardVideoAd.class
        };
    }

    /**
     * Casts without a check, so adObj must be a TTRewardVideoAd, the only type canHandle accepts;
     * any other object throws ClassCastException. The requester and context arguments are not
     * used.
     */
    @Override
    public void show(AdRequester requester, Activity fragmentActivity, Context context, Object adObj) {
        ((TTRewardVideoAd) adObj).showRewardVideoAd(fragmentActivity);
    }
}
