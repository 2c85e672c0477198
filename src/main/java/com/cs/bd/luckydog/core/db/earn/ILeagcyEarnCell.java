package com.cs.bd.luckydog.core.db.earn;

/**
 * An earning of the local ledger (credit_record_v1): its value type, where it came from and its
 * amount.
 */
public interface ILeagcyEarnCell {

    int getLegacyValType();

    int getLegacyValFrom();

    float getLegacyVal();
}
