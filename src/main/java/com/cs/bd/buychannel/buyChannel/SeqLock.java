/*
 * Extends ReentrantLock only to reuse its object monitor for wait/notify signalling between
 * threads.
 */
package com.cs.bd.buychannel.buyChannel;

import com.cs.bd.commerce.util.LogUtils;

import java.util.concurrent.locks.ReentrantLock;

public final class SeqLock extends ReentrantLock {

    public void notifySuccess() {
        synchronized (SeqLock.this) {
            LogUtils.d("buychannelsdk", "SeqLock wait notifySuccess");
            this.notifyAll();
        }
    }

    /**
     * The caller must already hold this object's monitor; otherwise wait throws
     * IllegalMonitorStateException. Interruption is logged and swallowed, so callers simply
     * return.
     */
    public void safeWait() {
        try {
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtils.w("buychannelsdk", "SeqLock wait error", e);
        }
    }
}
