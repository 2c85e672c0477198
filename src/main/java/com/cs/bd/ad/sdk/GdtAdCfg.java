package com.cs.bd.ad.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;

import flow.frame.ad.GDTAdCfg;

import java.util.Map;

/**
 * The ad SDK's GDT config: the framework's {@link GDTAdCfg} plus the native express size and the
 * splash settings the GDT loaders read. This host sets neither, so the loaders use their defaults.
 */
public class GdtAdCfg extends GDTAdCfg {
    private ADSize mNativeAdSize;
    private SplashCfg mSplashCfg;

    /** Null means the loader's default size. */
    public ADSize getNativeAdSize() {
        return mNativeAdSize;
    }

    public SplashCfg getSplashCfg() {
        return mSplashCfg;
    }

    public static class SplashCfg {
        private ViewGroup mContainer;
        private View mSkipView;
        private int mFetchDelay;
        private Map<String, String> mTags;

        public ViewGroup getContainer() {
            return mContainer;
        }

        public View getSkipView() {
            return mSkipView;
        }

        public int getFetchDelay() {
            return mFetchDelay;
        }

        public Map<String, String> getTags() {
            return mTags;
        }
    }
}
