/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTSplashAd: a placeholder splash view; when it
 * is attached it reports its show and then that its time is over; clicks on it are reported.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

import adstub.AdStub;

public class TTSplashAd {
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final View mView;
    private AdInteractionListener mListener;
    private boolean mShown;

    TTSplashAd(Context context) {
        mView = new NativeExpressView(context, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdClicked(mView, INTERACTION_TYPE_BROWSER);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (mShown || mListener == null) {
                    return;
                }
                mShown = true;
                mListener.onAdShow(mView, INTERACTION_TYPE_BROWSER);
                // Time over comes on the very next post after the show here, not after Pangle's
                // countdown, and onAdSkip is never called.
                AdStub.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onAdTimeOver();
                        }
                    }
                });
            }
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
