package com.cs.bd.subscribe.billing;

/**
 * A product's details as the billing back end lists them.
 */
public abstract class SkuDetails {
    public abstract String getSku();
}
