/*
 * Stand-in for MoPub's com.mopub.mobileads.MoPubRewardedVideos: placeholder rewarded videos by ad
 * unit id. A load succeeds without network traffic; a shown video reports started, completed with
 * its reward, then closed.
 */
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import adstub.AdStub;

public class MoPubRewardedVideos {
    private static final Set<String> sLoaded = new HashSet<>();
    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    /**
     * The mediation settings are ignored in this stub, while MoPub passes them on to the mediated
     * networks.
     */
    public static void loadRewardedVideo(final String adUnitId, MediationSettings... settings) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (AdStub.isEmpty(adUnitId)) {
                    if (sListener != null) {
                        sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                    }
                    return;
                }
                sLoaded.add(adUnitId);
                if (sListener != null) {
                    sListener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        if (!sLoaded.remove(adUnitId)) {
            return;
        }
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onRewardedVideoStarted(adUnitId);
                    // The reward is fixed at 1 "coins" here, while MoPub reports the reward
                    // configured for the ad unit.
                    sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("coins", 1));
                    sListener.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }
}
