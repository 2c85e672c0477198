/*
 * Pairs a StatusCode with the purchase list returned by a query. isValid reports whether a given
 * SKU has a purchase in a successful result.
 */
package com.cs.bd.subscribe.billing;

import android.text.TextUtils;

import com.cs.bd.subscribe.StatusCode;

import java.util.Iterator;
import java.util.List;

public class PurchasesResult {

    private final List<Purchase> mPurchaseList;
    private final StatusCode mResponseCode;

    public PurchasesResult(StatusCode responseCode, List<Purchase> purchasesList) {
        // Only the reference is stored, so later changes the caller makes to the list show through
        // getPurchasesList.
        mPurchaseList = purchasesList;
        mResponseCode = responseCode;
    }

    public List<Purchase> getPurchasesList() {
        return mPurchaseList;
    }

    public StatusCode getResponseCode() {
        return mResponseCode;
    }

    public boolean isSuccess() {
        return StatusCode.OK == mResponseCode;
    }

    public boolean isValid(String skuId) {
        // An empty skuId, a null list or any code other than OK gives false before the list is
        // scanned.
        if (TextUtils.isEmpty(skuId) || mPurchaseList == null || !isSuccess()) {
            return false;
        }
        // Linear scan that stops at the first match: with SKUs "a" and "b" and code OK,
        // isValid("b") is true and isValid("c") is false.
        final Iterator<Purchase> iterator = mPurchaseList.iterator();
        Purchase itemPurchase;
        while (iterator.hasNext()) {
            itemPurchase = iterator.next();
            // 判断是否包含该商品购买记录
            if (skuId.equals(itemPurchase.getSku())) {
                return true;
            }
        }
        return false;
    }
}
