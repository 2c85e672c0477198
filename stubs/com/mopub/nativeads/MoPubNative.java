/*
 * Stand-in for MoPub's com.mopub.nativeads.MoPubNative: requests one placeholder native ad without
 * network traffic; it fails without an ad unit id or a registered renderer, as MoPub does.
 */
package com.mopub.nativeads;

import android.content.Context;

import adstub.AdStub;

public class MoPubNative {
    private final String mAdUnitId;
    private final MoPubNativeNetworkListener mListener;
    private MoPubStaticNativeAdRenderer mRenderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        mRenderer = renderer;
    }

    public void makeRequest() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mAdUnitId)) {
                    mListener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
                } else if (mRenderer == null) {
                    mListener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
                } else {
                    mListener.onNativeLoad(new NativeAd());
                }
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
