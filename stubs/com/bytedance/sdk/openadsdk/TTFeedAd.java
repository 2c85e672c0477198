/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTFeedAd: one placeholder feed ad with a single
 * large image.
 */
package com.bytedance.sdk.openadsdk;

public class TTFeedAd {
    static final int IMAGE_MODE_LARGE_IMG = 3;

    TTFeedAd() {
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }
}
