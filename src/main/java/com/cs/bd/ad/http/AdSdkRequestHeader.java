package com.cs.bd.ad.http;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;

import flow.frame.util.ResourcesFinder;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys the ad servers know this product by: the product key it sends and the access key that
 * signs its requests, both from the host's cfg_commerce_ad_request_* settings.
 */
public class AdSdkRequestHeader {
    public static final String KEY_ACCESS = "accessKey";
    public static final String KEY_PROD = "prodKey";

    public static Map<String, Object> getOnlineAdRequestParameKey() {
        Map<String, Object> keys = new HashMap<>();
        Context context = AdSdkManager.getInstance().getContext();
        if (context != null) {
            ResourcesFinder finder = new ResourcesFinder(context);
            keys.put(KEY_ACCESS, finder.getString("cfg_commerce_ad_request_access_key"));
            keys.put(KEY_PROD, finder.getString("cfg_commerce_ad_request_product_key"));
        }
        return keys;
    }

    /**
     * Server-to-server parameters: the AppLovin placement the server may target.
     */
    public static class S2SParams {
        public String mApplovinPlacement;
    }
}
