/*
 * Requests feed ads. startLoad builds the slot prepared by TTLoader.load and creates an ad loader
 * for the context from SdkAdContext.getContextPriorActivity. It then forwards either the SDK's
 * error code and message or the loaded ads to the listener.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;

import java.util.ArrayList;
import java.util.List;

public class TTNativeContentLoader extends TTLoader {

    @Override
    public void startLoad(AdSlot.Builder builder, AdSrcCfg cfg, final IAdLoadListener listener) {
        Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onFail(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // The ads are copied into a new ArrayList, so the listener receives its own list
                // rather than the one the SDK passed in.
                listener.onSuccess(new ArrayList<>(ads));
            }
        });
    }
}
