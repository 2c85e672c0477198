package com.cs.bd.subscribe;

/**
 * Hears a subscription's status: 1 none, 2 active, 3 on account hold (with its days), 4 cancelled but still
 * valid; days is -1 where it does not apply.
 */
public interface ISubscribeStatusListener {
    void queryCompleted(int status, int days);
}
