/*
 * Adapts template-rendered native express ads from the openadsdk SDK to the framework's ad loading
 * pipeline. prepare registers one out-loader for every configured AdType; when the loader calls
 * it, it builds an AdSlot for the source's unit id, lets mPrepareAdSlot adjust the builder, then
 * loads ads and renders the first one. The loader listener hears of success only after rendering
 * succeeds, and of failure on a load error, an empty result or a render failure. Clicks and shows
 * are routed back to the requester, and canHandle and destroy delegate to TTAdHelper so the
 * requester can match and release these ad objects.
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

public class TTTemplateOutOpt extends ViewAdOpt{
    public static final String TAG = "TTTemplateOutOpt";

    /**
     * Hook given each AdSlot.Builder through SimpleCallback.call before build(); it is read at
     * every load, so a value set after prepare still applies to later loads.
     */
    Callback<AdSlot.Builder> mPrepareAdSlot;

    public TTTemplateOutOpt(){
        // Registers under a single default AdType; use the varargs constructor to serve other
        // types.
        super(TAG, new AdType(64, 1));
    }

    public TTTemplateOutOpt(@Size(min = 1) AdType... adTypes){
        super(TAG, adTypes);
    }

    @Override
    public boolean canHandle(Object ad) {
        // AdRequester.findOpt relies on this test to pick the opt that destroys a loaded ad
        // object.
        return TTAdHelper.asNativeExpressAd(ad) != null;
    }

    @Override
    public void destroy(AdRequester requester, Object ad) {
        super.destroy(requester, ad);
        // The base cleanup runs first, then TTAdHelper releases the SDK ad itself.
        TTAdHelper.destroyNativeExpressAd(ad);
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader loader) {
        IAdHelper.IAdOutLoader outLoader = new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, final IAdHelper.IOutLoaderListener l, final IAdHelper.IAdSource source) {
                // Only one ad is requested because only the first element of the result list is
                // ever used.
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(source.getAdUnitId())
                        .setSupportDeepLink(true)
                        .setSupportDeepLink(true)
                        .setAdCount(1);

                // The hook runs after the defaults above, so it can override any of them.
                SimpleCallback.call(mPrepareAdSlot, builder);

                AdSlot adSlot =builder.build();
                // A new TTAdNative is created for each load, bound to the context the loader
                // passes in.
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(requester.mTag,"onError: 加载穿山甲模板banner失败，错误码= " + code
                                + "  msg=" + msg);
                        l.onException(code);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // Any extra ads in the list are ignored; when none is returned, the else
                        // branch reports a failure with code -1.
                        final TTNativeExpressAd first = DataUtil.getFirst(list);
                        if(first != null){
                            first.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    requester.onAdClicked(first);
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    requester.onAdShowed(first);
                                }

                                @Override
                                public void onRenderFail(View view, String s, int code) {
                                    LogUtils.d(requester.mTag,"onRenderFail: 渲染失败 s = "+ s + " code = " + code +",判定为加载失败");
                                    // A render failure counts as a load failure, so the ad is
                                    // destroyed before the SDK's code is handed to onException.
                                    TTAdHelper.destroyNativeExpressAd(first);
                                    l.onException(code);
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    LogUtils.d(requester.mTag,"onRenderSuccess: 渲染成功" + height + ",判定为加载成功");
                                    // Success is reported only here, so the loader never receives
                                    // an ad that has not rendered.
                                    l.onFinish(first);
                                }
                            });

                            // Rendering is what fires onRenderSuccess or onRenderFail; without it
                            // the loader listener would never be told the outcome.
                            first.render();
                        }
                        else {
                            onError(-1, "获取到空的广告列表");
                        }
                    }
                });
            }

        };

        // Every type is both added as a filter and bound to the same outLoader instance.
        for (AdType adType : mAdTypes) {
            loader.addFilterType(adType);
            loader.addOutAdLoader(adType, outLoader);
        }
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                TTNativeExpressAd.class
        };
    }

    /**
     * Fluent setter, so it can be chained after construction.
     */
    public TTTemplateOutOpt setPrepareAdSlot(Callback<AdSlot.Builder> prepareAdSlot) {
        mPrepareAdSlot = prepareAdSlot;
        return this;
    }
}
