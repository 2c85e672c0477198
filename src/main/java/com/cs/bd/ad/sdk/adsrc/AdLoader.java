package com.cs.bd.ad.sdk.adsrc;

/**
 * Loads one source's ads from its network and answers through the listener.
 */
public interface AdLoader {
    void load(AdSrcCfg cfg, IAdLoadListener listener);
}
