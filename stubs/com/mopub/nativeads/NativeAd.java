/*
 * Stand-in for MoPub's com.mopub.nativeads.NativeAd: a placeholder native ad; the view it is
 * prepared on reports the impression and each click, and clearing it stops that.
 */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    private MoPubNativeEventListener mListener;

    NativeAd() {
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        mListener = listener;
    }

    public void prepare(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        if (mListener != null) {
            mListener.onImpression(view);
        }
    }

    public void clear(View view) {
        view.setOnClickListener(null);
    }

    public void destroy() {
        mListener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
