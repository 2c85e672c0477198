package com.cs.bd.ad.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;

import flow.frame.ad.GDTAdCfg;

import java.util.Map;

/**
 * The ad SDK's GDT config: the framework's {@link GDTAdCfg} plus the native express size and the
 * splash settings the GDT loaders read; the native size is left to the loader's default, and a host
 * that shows a GDT splash gives its container through the splash settings.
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

    public void setSplashCfg(SplashCfg splashCfg) {
        mSplashCfg = splashCfg;
    }

    public static class SplashCfg {
        private final ViewGroup mContainer;
        private final View mSkipView;
        private final int mFetchDelay;
        private final Map<String, String> mTags;

        public SplashCfg(ViewGroup container, View skipView, int fetchDelay, Map<String, String> tags) {
            mContainer = container;
            mSkipView = skipView;
            mFetchDelay = fetchDelay;
            mTags = tags;
        }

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
