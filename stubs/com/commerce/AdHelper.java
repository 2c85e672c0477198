/*
 * Stand-in for the commerce ad facade's loader (com.commerce): loads one full-screen module through
 * the project's ad SDK (AdSdkApi.loadAdBean), bringing an AdMob interstitial loader (the ad
 * framework's AdMob linker) for the sources the SDK leaves to its caller, and shows what it loaded.
 */
package com.commerce;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import flow.frame.ad.opt.admob.AdmobInterstitialLinker;
import flow.frame.lib.AdSource;
import flow.frame.lib.OutLoaderListener;

public class AdHelper {
    static final AdSet.AdType ADMOB_INTERSTITIAL = new AdSet.AdType(8, 2);
    private static final long OUTER_TIMEOUT = 10 * 1000;

    private final Context mContext;
    private final int mModuleId;
    private AdWrapper mAdWrapper;

    public AdHelper(Context context, int moduleId) {
        mContext = context;
        mModuleId = moduleId;
    }

    public void loadAdData(final ILoadAdvertListener listener) {
        AdManager manager = AdManager.getInstance(mContext);
        AdSet types = new AdSet.Builder().add(ADMOB_INTERSTITIAL).build();
        AdSdkParamsBuilder.Builder builder = new AdSdkParamsBuilder.Builder(mContext, mModuleId, null,
                new AdSdkManager.ILoadAdvertDataListener() {
                    @Override
                    public void onAdInfoFinish(boolean isCache, AdModuleInfoBean bean) {
                        mAdWrapper = new AdWrapper(bean);
                        listener.onAdInfoFinish(mAdWrapper, mAdWrapper.mSdkWrapper.getAppKey());
                    }

                    @Override
                    public void onAdImageFinish(AdModuleInfoBean bean) {
                    }

                    @Override
                    public void onAdShowed(Object adObj) {
                        listener.onAdShowed(adObj);
                    }

                    @Override
                    public void onAdClicked(Object adObj) {
                        listener.onAdClicked(adObj);
                    }

                    @Override
                    public void onAdClosed(Object adObj) {
                        listener.onAdClosed(adObj);
                    }

                    @Override
                    public void onAdFail(int statusCode) {
                        listener.onAdFail(statusCode);
                    }
                })
                .buyuserchannel(manager.mBuyChannel)
                .userFrom(manager.mUserFrom)
                .supportAdTypeArray(types)
                .filterAdSourceArray(types)
                .outerAdLoader(new AdmobInterstitialLoader());
        AdSdkApi.loadAdBean(builder.build());
    }

    public boolean isFbOrAdmobInterstitialAd() {
        return mAdWrapper != null && (mAdWrapper.isFBInterstitialAd() || mAdWrapper.isAdmobInterstitialAd());
    }

    public void showInterstitialAd() {
        if (mAdWrapper != null && mAdWrapper.isAdmobInterstitialAd()) {
            ((InterstitialAd) mAdWrapper.getAdObject()).show();
        }
    }

    /**
     * Loads the AdMob interstitial of the source the SDK hands over.
     */
    class AdmobInterstitialLoader extends OuterAdLoader {
        @Override
        public long getTimeOut() {
            return OUTER_TIMEOUT;
        }

        @Override
        public void loadAd(OuterSdkAdSourceListener sdkListener) {
            AdSource source = new AdSource(getAdSourceInfo());
            InterstitialAd ad = new InterstitialAd(mContext.getApplicationContext());
            ad.setAdUnitId(source.getAdUnitId());
            AdmobInterstitialLinker linker = new AdmobInterstitialLinker("commerce_ad");
            ad.setAdListener(linker.asAdmobListener());
            linker.attach(ad, new OutLoaderListener(sdkListener, source, null));
            ad.loadAd(new AdRequest.Builder().build());
        }
    }
}
