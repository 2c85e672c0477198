package com.cs.bd.subscribe.client.custom;

/**
 * The host's own paywall: shows the data and reports the user's actions through the event.
 */
public interface ICustomUI {
    void show(SubscribeData data, ICustomEvent event);
}
