package com.cs.bd.subscribe.billing.gp.v3;

/**
 * A billing request that is also told when the connection it waits for fails.
 */
public abstract class CallbackRunnable implements Runnable {
    public abstract void onFail(int responseCode);
}
