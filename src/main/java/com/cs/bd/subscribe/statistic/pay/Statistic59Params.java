/*
 * Extends the record params with pay fields: the order type from the builder, plus the package
 * name, product channel and Google advertising id, all read once at construction. The builder
 * fixes the function id at 0, and the record uses the package name in that slot.
 */
package com.cs.bd.subscribe.statistic.pay;

import android.content.Context;

import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.statistic.StatisticParams;

class Statistic59Params extends StatisticParams {
    public final String orderType;
    public final String idFA;
    public final String channel;
    public final String strFunId;

    private Statistic59Params(Builder builder) {
        super(builder);
        orderType = builder.mOrderType;
        strFunId = context.getPackageName();
        SubscribeManager manager = SubscribeManager.getInstance(context);
        channel = manager.getProduct().getChannel();
        idFA = manager.getGoogleAdvertisingId();
    }

    static class Builder extends StatisticParams.Builder {
        private String mOrderType;

        public Builder(Context context, String optionCode) {
            super(context, 0, optionCode);
        }

        @Override
        public Statistic59Params build() {
            // The covariant return gives callers that hold this builder type a Statistic59Params
            // without a cast.
            return new Statistic59Params(this);
        }

        public Builder orderType(String orderType) {
            mOrderType = orderType;
            return this;
        }
    }

}
