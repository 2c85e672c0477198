/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTNativeAd: one placeholder native ad.
 */
package com.bytedance.sdk.openadsdk;

public class TTNativeAd {
    TTNativeAd() {
    }
}
