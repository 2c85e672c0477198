package com.cs.bd.ad.sdk;

import com.bytedance.sdk.openadsdk.AdSlot;

import flow.frame.ad.TTAdCfg;

/**
 * The ad SDK's Pangle config: the same thing as the framework's {@link TTAdCfg}.
 */
public class TouTiaoAdCfg extends TTAdCfg {
    public TouTiaoAdCfg(AdSlot adSlot) {
        super(adSlot);
    }
}
