/*
 * Receives the outcome of one paywall or purchase as a SubscribeStatus.
 */
package com.cs.bd.subscribe.client.param;

public interface ISubscribe {
    void onSubscribeFinish(SubscribeStatus status);
}
