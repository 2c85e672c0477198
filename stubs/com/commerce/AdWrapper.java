/*
 * Stand-in for the commerce ad facade's loaded ad (com.commerce): the ad SDK's result and the
 * network object in it.
 */
package com.commerce;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.google.android.gms.ads.InterstitialAd;

public class AdWrapper {
    final AdModuleInfoBean mAdModuleInfoBean;
    final SdkAdSourceAdWrapper mSdkWrapper;

    AdWrapper(AdModuleInfoBean adModuleInfoBean) {
        mAdModuleInfoBean = adModuleInfoBean;
        mSdkWrapper = adModuleInfoBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0);
    }

    public Object getAdObject() {
        return mSdkWrapper.getAdObject();
    }

    public boolean isFBInterstitialAd() {
        Object ad = getAdObject();
        return ad != null && "com.facebook.ads.InterstitialAd".equals(ad.getClass().getName());
    }

    public boolean isAdmobInterstitialAd() {
        return getAdObject() instanceof InterstitialAd;
    }

    @Override
    public String toString() {
        return "AdWrapper" + mAdModuleInfoBean;
    }
}
