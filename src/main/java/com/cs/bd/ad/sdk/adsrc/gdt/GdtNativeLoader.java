/*
 * Loads GDT native ads in one of two modes, chosen per request from the GDT config: template
 * (express) views or self-rendered unified data. load resolves the context and ids, then calls
 * loadExpress only when a config exists and enables express mode, and loadNormal otherwise. Both
 * modes request getDesireCount ads and hand the SDK's whole list to the listener as Objects. Only
 * the express path forwards exposure, click and close to the request's data listener.
 */
package com.cs.bd.ad.sdk.adsrc.gdt;

import android.content.Context;

import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdLoader;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeLoader implements AdLoader {

    private void loadExpress(
            Context context,
            String appId,
            String placementId,
            final AdSrcCfg cfg,
            final IAdLoadListener listener) {
        // 获取GdtAdCfg
        GdtAdCfg gdtAdCfg = cfg.getAdSdkParams().mGdtAdCfg;
        // Precondition: gdtAdCfg is non-null, which load checks before choosing this path. A
        // configured size wins; otherwise a fixed default size is built.
        final ADSize adSize;
        if (gdtAdCfg.getNativeAdSize() != null) {
            adSize = gdtAdCfg.getNativeAdSize();
        } else {
            adSize = new ADSize(-1, -2);
        }

        // 使用信息流广告(模板渲染类广告)
        NativeExpressAD expressAD = new NativeExpressAD(context, adSize, appId, placementId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Views are delivered as soon as they load; render success or failure is
                        // reported to no one.
                        listener.onSuccess(new ArrayList<Object>(list));
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        // Exposure, click and close each report the specific view, so a caller
                        // holding several views can tell which one fired.
                        cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(nativeExpressADView);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        cfg.getAdSdkParams().mLoadAdvertDataListener
                                .onAdClicked(nativeExpressADView);
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClosed(nativeExpressADView);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                    }
                });
        // At least one ad is requested, because getDesireCount clamps the count to 1.
        expressAD.loadAD(cfg.getDesireCount());
    }

    private void loadNormal(
            Context context,
            String appId,
            String placementId,
            final AdSrcCfg cfg,
            final IAdLoadListener listener) {
        // Only load success and no-ad are handled; exposure and click for unified data are not
        // wired up in this method.
        NativeADUnifiedListener listener2 = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                listener.onSuccess(new ArrayList<Object>(list));
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
            }
        };
        NativeUnifiedAD ad = new NativeUnifiedAD(context, appId, placementId, listener2);
        // Requests getDesireCount items, which is always at least one.
        ad.loadData(cfg.getDesireCount());
    }

    @Override
    public void load(AdSrcCfg cfg, final IAdLoadListener listener) {
        // 获取要使用广告位的AppId
        String appId = cfg.getAppId();
        // 获取要使用广告位的ID
        String placementId = cfg.getPlacementId();
        // No Activity check is made here, so unlike the banner and interstitial loaders this path
        // never fails with code 21.
        Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
        GdtAdCfg gdtAdCfg = cfg.getAdSdkParams().mGdtAdCfg;
        // Express mode needs both a config and its flag. A null config falls back to unified
        // loading, which is why loadExpress can skip its own null check.
        boolean isExpress = gdtAdCfg != null && gdtAdCfg.isUseNativeAdExpress();
        if (isExpress) {
            loadExpress(context, appId, placementId, cfg, listener);
        } else {
            loadNormal(context, appId, placementId, cfg, listener);
        }
    }
}
