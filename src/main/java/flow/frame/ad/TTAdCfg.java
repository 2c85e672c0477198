/*
 * Wraps a fixed AdSlot with two mutable flags that choose express rendering for banner and
 * interstitial ads; both flags start false and change only through their setters.
 */
package flow.frame.ad;

import com.bytedance.sdk.openadsdk.AdSlot;

public class TTAdCfg {
    public final AdSlot adSlot;
    private boolean useBannerAdExpress = false;
    private boolean useInterstitialAdExpress = false;

    public TTAdCfg(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public boolean isUseBannerAdExpress() {
        return useBannerAdExpress;
    }

    public boolean isUseInterstitialAdExpress() {
        return useInterstitialAdExpress;
    }

    public void setUseBannerAdExpress(boolean should) {
        useBannerAdExpress = should;
    }

    public void setUseInterstitialAdExpress(boolean should) {
        useInterstitialAdExpress = should;
    }
}
