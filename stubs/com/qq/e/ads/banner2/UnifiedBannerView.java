/*
 * Stand-in for GDT's com.qq.e.ads.banner2.UnifiedBannerView: a placeholder banner ("Ad" box) that
 * loads without network traffic, reports its exposure when it is attached and its clicks.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class UnifiedBannerView extends FrameLayout {
    private final String mPosId;
    private final UnifiedBannerADListener mListener;
    private boolean mExposed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mPosId = AdStub.isEmpty(appId) ? null : posId;
        mListener = listener;
        AdStub.fill(this, new Runnable() {
            @Override
            public void run() {
                mListener.onADClicked();
            }
        });
    }

    public void loadAD() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mPosId)) {
                    mListener.onNoAD(AdError.noId());
                } else {
                    mListener.onADReceive();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is reported on the first attach even if no ad was received, while GDT reports
        // it only once an ad is shown.
        if (!mExposed) {
            mExposed = true;
            mListener.onADExposure();
        }
    }
}
