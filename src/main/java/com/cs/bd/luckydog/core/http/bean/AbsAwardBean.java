package com.cs.bd.luckydog.core.http.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cs.bd.luckydog.core.R;

import java.math.BigDecimal;

/**
 * An award: cash (value type 4) or points (value type 5), the value a number in text.
 */
public abstract class AbsAwardBean extends AbsCurrencyBean implements IAwardUnit {

    public static final int VAL_TYPE_CASH = 4;
    public static final int VAL_TYPE_TOKEN = 5;

    @Override
    public abstract String getVal();

    @Override
    public abstract int getValType();

    /**
     * @return whether this SDK knows the award: cash or points of a positive amount
     */
    public boolean isSupport() {
        int type = getValType();
        if (type != VAL_TYPE_CASH && type != VAL_TYPE_TOKEN) {
            return false;
        }
        try {
            return new BigDecimal(getVal()).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public Drawable getValIcon(Context context) {
        return context.getResources().getDrawable(getValType() == VAL_TYPE_TOKEN
                ? R.drawable.scratc_card_token : R.drawable.scratc_card_coin);
    }
}
