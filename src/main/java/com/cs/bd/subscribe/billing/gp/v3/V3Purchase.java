/*
 * Wraps a Play Billing library purchase as the app's Purchase type, forwarding each getter to the
 * wrapped object, while transfer converts whole lists. Equality compares original JSON and
 * signature, and hashing uses the JSON.
 */
package com.cs.bd.subscribe.billing.gp.v3;

import android.text.TextUtils;

import com.cs.bd.subscribe.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

public class V3Purchase extends Purchase {

    /**
     * The wrapped library purchase; set once in the constructor and read by every getter.
     */
    private final com.android.billingclient.api.Purchase mOriginal;

    public V3Purchase(com.android.billingclient.api.Purchase original) {
        mOriginal = original;
    }

    public static List<Purchase> transfer(List<com.android.billingclient.api.Purchase> originalList) {
        List<Purchase> newList;
        if (originalList == null) {
            newList = null;
        } else {
            newList = new ArrayList<>();
            // Iterates over a copy of the input; null entries are skipped, so [p1, null, p2] gives
            // two wrappers, and a null input gives null rather than an empty list.
            List<com.android.billingclient.api.Purchase> tmp = new ArrayList<>();
            tmp.addAll(originalList);
            for (com.android.billingclient.api.Purchase original : tmp) {
                if (original != null) {
                    newList.add(new V3Purchase(original));
                }
            }
        }
        return newList;
    }

    @Override
    public boolean equals(Object obj) {
        // Two V3Purchase objects are equal when both JSON and signature match, with
        // TextUtils.equals treating two nulls as equal; any other type is unequal.
        boolean isEquals = true;
        if (this == obj) {
            isEquals = true;
        } else if (!(obj instanceof V3Purchase)) {
            isEquals = false;
        } else {
            V3Purchase purchase = (V3Purchase) obj;
            if (!TextUtils.equals(getOriginalJson(), purchase.getOriginalJson())
                    || !TextUtils.equals(getSignature(), purchase.getSignature())) {
                isEquals = false;
            }
        }
        return isEquals;
    }

    @Override
    public String getOrderId() {
        return mOriginal.getOrderId();
    }

    @Override
    public String getOriginalJson() {
        return mOriginal.getOriginalJson();
    }

    @Override
    public String getPackageName() {
        return mOriginal.getPackageName();
    }

    @Override
    public long getPurchaseTime() {
        return mOriginal.getPurchaseTime();
    }

    @Override
    public String getPurchaseToken() {
        return mOriginal.getPurchaseToken();
    }

    @Override
    public String getSignature() {
        return mOriginal.getSignature();
    }

    @Override
    public String getSku() {
        return mOriginal.getSku();
    }

    @Override
    public int hashCode() {
        // Equal purchases share the same original JSON, so they hash alike.
        return getOriginalJson().hashCode();
    }

    @Override
    public boolean isAutoRenewing() {
        return mOriginal.isAutoRenewing();
    }

    @Override
    public String toString() {
        return mOriginal.toString();
    }
}
