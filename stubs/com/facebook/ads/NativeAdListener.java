/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdListener: a native ad's
 * callbacks.
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
