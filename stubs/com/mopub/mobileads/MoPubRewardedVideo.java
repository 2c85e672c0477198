/*
 * Stand-in for MoPub's com.mopub.mobileads.MoPubRewardedVideo: stands for a rewarded video; the
 * videos themselves are kept by MoPubRewardedVideos.
 */
package com.mopub.mobileads;

public class MoPubRewardedVideo {
}
