/*
 * Immutable snapshot of one statistic record, filled through the nested Builder and read field by
 * field by the uploaders. The Builder takes context, function id and option code up front. Every
 * other field stays null, or zero, until its setter runs, except the result, which starts as
 * OPERATE_SUCCESS. The product flag is computed once in the Builder constructor and cannot be set
 * from outside.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.client.Product;

public class StatisticParams {
    public final Context context;
    public final String sender;
    public final String optionCode;
    public final int optionResults;
    public final String entrance;
    public final String tabCategory;
    public final String position;
    public final String associatedObj;
    public final String aId;
    public final String remark;
    public final int funID;
    public final boolean isWeirdProduct;

    /**
     * Copies each builder value. The constructor accepts any Builder, so a subclass passes its own
     * builder subtype through super and adds its own fields afterwards.
     */
    public StatisticParams(Builder builder) {
        this.context = builder.mContext;
        this.optionResults = builder.mOptionResults;
        this.optionCode = builder.mOptionCode;
        this.funID = builder.mFunId;
        this.sender = builder.mSender;
        this.entrance = builder.mEntrance;
        this.tabCategory = builder.mTabCategory;
        this.position = builder.mPosition;
        this.associatedObj = builder.mAssociatedObj;
        this.aId = builder.mAId;
        this.remark = builder.mRemark;
        this.isWeirdProduct = builder.mIsWeridProduct;
    }

    /**
     * 是否是奇怪的产品
     */
    static boolean weridProduct(Context context){
        Product product = SubscribeManager.getInstance(context).getProduct();
        return product.isKeyBoardNewStatistic() ? false : product.isGoKeyboard();
    }

    public static class Builder {
        private final Context mContext;
        private final String mOptionCode;
        private int mFunId;
        private String mSender;
        private String mEntrance;
        private String mTabCategory;
        private String mPosition;
        private String mAssociatedObj;
        private String mAId;
        private String mRemark;
        private int mOptionResults;
        private boolean mIsWeridProduct;

        public Builder(Context context, int functionId, String optionCode) {
            this.mOptionResults = AbsStatistic.OPERATE_SUCCESS;
            // Stores the application context, so the params do not hold onto the caller's context;
            // a null context throws here.
            this.mContext = context.getApplicationContext();
            this.mFunId = functionId;
            this.mOptionCode = optionCode;

            //计算是否是奇怪的产品
            weridProduct(StatisticParams.weridProduct(context));
        }

        public StatisticParams build() {
            return new StatisticParams(this);
        }

        public Builder optionResults(int results) {
            mOptionResults = results;
            return this;
        }

        public Builder sender(String sender) {
            mSender = sender;
            return this;
        }

        public Builder entrance(String entrance) {
            mEntrance = entrance;
            return this;
        }

        public Builder tabCategory(String tabCategory) {
            mTabCategory = tabCategory;
            return this;
        }

        public Builder position(String position) {
            mPosition = position;
            return this;
        }

        public Builder associatedObj(String associatedObj) {
            mAssociatedObj = associatedObj;
            return this;
        }

        public Builder aId(String aId) {
            mAId = aId;
            return this;
        }

        public Builder remark(String remark) {
            mRemark = remark;
            return this;
        }

        /**
         * Private, so only the constructor sets the flag.
         */
        private Builder weridProduct(boolean enable){
            mIsWeridProduct = enable;
            return this;
        }
    }
}
