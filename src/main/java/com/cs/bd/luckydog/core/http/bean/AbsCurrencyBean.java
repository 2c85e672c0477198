/*
 * Base for beans that carry a currency symbol, stored in one serialized field and exposed through
 * ICurrencyUnit. The static helper pushes a symbol into a bean, or into every element of a
 * collection, recursing into nested collections.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * 抽象的带有货币单位的实体类
 */
public abstract class AbsCurrencyBean extends BaseBean implements ICurrencyUnit {

    @SerializedName("sdk_local_mCurrencySymbol")
    private String mCurrencySymbol;

    /**
     * Objects that are neither an ICurrencyUnit nor a Collection, including null, are ignored
     * without error.
     */
    public static void injectCurrencySymbol(Object src, String currencySymbol) {
        if (src instanceof ICurrencyUnit) {
            ((ICurrencyUnit) src).setCurrencySymbol(currencySymbol);
        } else if (src instanceof Collection) {
            Collection<?> collection = (Collection) src;
            if (!collection.isEmpty()) {
                for (Object obj : collection) {
                    injectCurrencySymbol(obj, currencySymbol);
                }
            }
        }
    }

    @Override
    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    @Override
    public void setCurrencySymbol(String currencySymbol) {
        this.mCurrencySymbol = currencySymbol;
    }
}
