/*
 * Adapts the AdMob AdListener events of one interstitial to the OutAdLinker callbacks: load
 * success and failure become the once-only result, open becomes showed, close becomes the
 * once-only close, and both a click and leaving the app become clicked.
 */
package flow.frame.ad.opt.admob;

import com.google.android.gms.ads.AdListener;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

/**
 * 内部 admob 连接器
 */
public class AdmobInterstitialLinker extends OutAdLinker {
    /**
     * One listener per linker, created with it; asAdmobListener hands out this same instance for
     * InterstitialAd.setAdListener.
     */
    private final AdmobInterstitialLinker.AdmobListener admobListener = new AdmobInterstitialLinker.AdmobListener();

    public AdmobInterstitialLinker(String tag) {
        super(tag);
    }

    public AdmobInterstitialLinker.AdmobListener asAdmobListener() {
        return admobListener;
    }

    class AdmobListener extends AdListener {
        private AdmobListener() {
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            FlowLog.d(mTag, "onAdClicked: ");
            invokeOutLoaderOnAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            FlowLog.d(mTag, "onAdClosed: ");
            invokeOutLoaderOnAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            FlowLog.d(mTag, "onAdFailedToLoad: "+i);
            // The SDK error code is passed unchanged to onException, and is dropped if a result
            // was already delivered.
            invokeOutLoadFailed(i);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            FlowLog.d(mTag, "onAdLeftApplication: " );
            invokeOutLoaderOnAdClicked();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            FlowLog.d(mTag, "onAdLoaded: ");
            invokeOutLoadSuccess(false);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            FlowLog.d(mTag, "onAdOpened: " );
            invokeOutLoaderOnAdShowed();
        }
    }
}
