/*
 * Stand-in for GDT's com.qq.e.ads.rewardvideo.RewardVideoAD: a placeholder reward video. It loads
 * without network traffic; shown, it reports show, exposure, video complete and reward, then close.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class RewardVideoAD {
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mShown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mPosId = AdStub.isEmpty(appId) ? null : posId;
        mListener = listener;
    }

    public void loadAD() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(mPosId)) {
                    mListener.onError(AdError.noId());
                    return;
                }
                mLoaded = true;
                mShown = false;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    public void showAD() {
        if (!mLoaded || mShown) {
            return;
        }
        mShown = true;
        // No video plays and the reward comes at once, unlike GDT, which plays the video before
        // granting the reward.
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                mListener.onVideoComplete();
                mListener.onReward();
                mListener.onADClose();
            }
        });
    }
}
