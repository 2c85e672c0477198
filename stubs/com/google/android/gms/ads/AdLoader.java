/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader: loads one placeholder native
 * ad without network traffic: a content ad when a content listener is set, else an app-install ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import adstub.AdStub;

public class AdLoader {
    private final Builder mBuilder;

    AdLoader(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Delivers a content ad whenever a content listener is set, and sends no request, whereas the
     * real loader returns whichever requested format is served.
     */
    public void loadAd(PublisherAdRequest request) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mBuilder.mAdUnitId)) {
                    mBuilder.mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else if (mBuilder.mContentListener != null) {
                    mBuilder.mContentListener.onContentAdLoaded(new NativeContentAd(mBuilder.mListener));
                } else if (mBuilder.mInstallListener != null) {
                    mBuilder.mInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
                }
            }
        });
    }

    public static class Builder {
        final String mAdUnitId;
        NativeContentAd.OnContentAdLoadedListener mContentListener;
        NativeAppInstallAd.OnAppInstallAdLoadedListener mInstallListener;
        AdListener mListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Ignores the options, which the real builder applies.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
