/*
 * Requests a splash ad on the main thread and reports it as a one-element list. startLoad resolves
 * the context on the calling thread, then posts a runnable through CustomThreadExecutorProxy that
 * creates the ad loader and issues the request. Errors and timeouts reach the listener as
 * failures. A loaded ad has its click and show events forwarded to the load-data listener in cfg
 * before onSuccess.
 */
package com.cs.bd.ad.sdk.adsrc.toutiao;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.adsrc.AdSrcCfg;
import com.cs.bd.ad.sdk.adsrc.IAdLoadListener;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;

import java.util.Arrays;
import java.util.List;

public class TTSplashLoader extends TTLoader {

    @Override
    protected void startLoad(final AdSlot.Builder builder, final AdSrcCfg cfg, final IAdLoadListener listener) {
        final Context context = SdkAdContext.getContextPriorActivity(cfg.getAdSdkParams().mContext);
        // The builder, cfg and listener are final so that this runnable can still use them after
        // startLoad has returned.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                mTTAdNative.loadSplashAd(builder.build(), new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onTimeout() {
                        // The timeout callback carries no error code, so it is reported as failure
                        // -1 with the message onTimeout.
                        listener.onFail(-1, "onTimeout");
                    }

                    @Override
                    public void onSplashAdLoad(final TTSplashAd ad) {
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                cfg.getAdSdkParams().mLoadAdvertDataListener.onAdClicked(ad);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                cfg.getAdSdkParams().mLoadAdvertDataListener.onAdShowed(ad);
                            }

                            // onAdSkip and onAdTimeOver do nothing, so neither event reaches a
                            // listener.
                            @Override
                            public void onAdSkip() {
                            }

                            @Override
                            public void onAdTimeOver() {
                            }

                        });
                        // The interaction listener is set before onSuccess, so the ad handed to
                        // the listener already forwards clicks and shows.
                        List<Object> list = Arrays.<Object>asList(ad);
                        listener.onSuccess(list);
                    }
                });
            }
        };
        CustomThreadExecutorProxy.getInstance().runOnMainThread(run);
    }
}
