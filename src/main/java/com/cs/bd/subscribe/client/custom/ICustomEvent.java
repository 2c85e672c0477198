package com.cs.bd.subscribe.client.custom;

import android.app.Activity;

import com.cs.bd.subscribe.client.param.ISubscribe;
import com.cs.bd.subscribe.client.param.Scene;

/**
 * What a custom paywall reports back to the SDK.
 */
public interface ICustomEvent {
    void finishVideoShow(String videoUrl, int currentPosition);

    /**
     * Buys the item; oldSku names a subscription it replaces, or null. The result comes through subscribe.
     */
    void onBuyClick(Activity activity, Scene scene, SubscribeData.SubscribeItem item, String oldSku, ISubscribe subscribe);

    void onExit(Scene scene, ExitStatus status);

    void onShow(Scene scene);
}
