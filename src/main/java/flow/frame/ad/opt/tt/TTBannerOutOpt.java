/*
 * Loads banner template ads through the ad SDK as an out loader and reports a load as finished
 * only after the ad has rendered. prepare builds one IAdOutLoader and registers it, with a filter,
 * for every configured AdType. Each loadOutAd call builds an AdSlot, lets the optional
 * mPrepareAdSlot callback adjust it, and requests a banner. canHandle and destroy go through
 * TTAdHelper, so the ad they receive may be a single TTNativeExpressAd or a list.
 */
package flow.frame.ad.opt.tt;

import android.content.Context;
import android.support.annotation.Size;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.util.List;

/**
 * 穿山甲Banner广告优化
 */

public class TTBannerOutOpt extends ViewAdOpt {
    private static final String TAG = "TTBannerOutOpt";

    /**
     * Optional hook that is read inside every loadOutAd call, so setting it after prepare still
     * affects later loads.
     */
    Callback<AdSlot.Builder> mPrepareAdSlot;

    public TTBannerOutOpt() {
        super(TAG, new AdType(64, 1));
    }

    public TTBannerOutOpt(@Size(min = 1) AdType... adPositions) {
        super(TAG, adPositions);
    }

    @Override
    public boolean canHandle(Object ad) {
        return TTAdHelper.asNativeExpressAd(ad) != null;
    }

    @Override
    public void destroy(AdRequester requester, Object ad) {
        super.destroy(requester, ad);
        TTAdHelper.destroyNativeExpressAd(ad);
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader adLoader) {
        IAdHelper.IAdOutLoader outLoader = new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, final IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource adSource) {
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(adSource.getAdUnitId())
                        .setNativeAdType(1)
                        .setSupportDeepLink(true)
                        .setAdCount(1);
                // Runs after the defaults are set and before build, so the callback's settings are
                // applied on top of them and can change values such as the ad count of 1.
                SimpleCallback.call(mPrepareAdSlot, builder);
                AdSlot slot = builder.build();
                TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d(requester.mTag, "onError: 加载穿山甲模板banner失败，错误码= " + code +"  msg="+message);
                        listener.onException(code);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        final TTNativeExpressAd ad = DataUtil.getFirst(ads);
                        // An empty result goes through the same onError path, so it is logged and
                        // the listener sees exception code -1.
                        if(ad == null) {
                           onError(-1, "获取到空的广告列表");
                        }
                        else {
                            // 30 * 1000 = 30000, a 30-second slide interval expressed in
                            // milliseconds.
                            ad.setSlideIntervalTime(30 * 1000);
                            // The outcome comes from the render callbacks, not from the load:
                            // onRenderSuccess calls onFinish, while onRenderFail reports
                            // onException with the render code and destroys the ad.
                            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    requester.onAdClicked(ad);
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    requester.onAdShowed(ad);
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    LogUtils.d(requester.mTag, "onRenderFail: 渲染失败 s = " + msg + " code = "+code + ",判定为加载失败");
                                    listener.onException(code);
                                    TTAdHelper.destroyNativeExpressAd(ad);
                                }

                                @Override
                                public void onRenderSuccess(View view, float width , float height) {
                                    LogUtils.d(requester.mTag, "onRenderSuccess: 渲染成功" + height + ",判定为加载成功");
                                    listener.onFinish(ad);
                                }
                            });
                            // render() is called only after the interaction listener is attached,
                            // because the render callbacks on that listener decide whether the
                            // load succeeded.
                            ad.render();
                        }
                    }
                });
            }
        };
        // mAdTypes holds the types given to the constructor; the no-argument constructor supplies
        // the single AdType(64, 1).
        for(AdType type : mAdTypes) {
            adLoader.addFilterType(type);
            adLoader.addOutAdLoader(type, outLoader);
        }
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[] {TTNativeExpressAd.class};
    }

    public TTBannerOutOpt setPrepareAdSlot(Callback<AdSlot.Builder> prepareAdSlot) {
        this.mPrepareAdSlot = prepareAdSlot;
        return this;
    }
}
