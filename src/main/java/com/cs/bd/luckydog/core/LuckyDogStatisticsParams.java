/*
 * Builds statistics parameters for this SDK on top of the generic StatisticParams builder. The
 * Builder constructor fixes the function id, derives the sub-id text from the caller's number, and
 * fills aId and remark from SDK state, so callers set only the remaining fields and then call
 * build(). The setters for aId, remark and entrance throw, which keeps those values under the
 * SDK's control. The other overrides delegate to the base builder and return this.
 */
package com.cs.bd.luckydog.core;

import android.content.Context;

import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.statistic.StatisticParams;
import com.cs.bd.luckydog.core.statistic.Statistics;

/**
 * 针对该SDK 的customized 的 {@link StatisticParams}
 *
 */
public class LuckyDogStatisticsParams extends StatisticParams {

    /**
     * Private, so Builder.build() is the only way to get an instance.
     */
    private LuckyDogStatisticsParams(StatisticParams.Builder builder) {
        super(builder);
    }

    /**
     * {@link StatisticParams.Builder}.
     */
    public static class Builder extends StatisticParams.Builder {

        /**
         * The sub-id is the number appended as text, e.g. subId 3 becomes "luckysub_3". aId and
         * remark are set through super because this class's own overrides of those setters throw.
         */
        public Builder(Context context, int subId) {
            super(context, Statistics.getFunId(),
                    "luckysub_" + subId);
            // 注入aId
            super.aId(LuckyDogCore.getInstance().getStatisticVersionCode());
            // 注入remark
            super.remark(Configs.getInstance(context).getCtrlConfig().getServerDid());
        }

        /**
         * Throws on every call; the value was already injected by the constructor.
         */
        @Override
        @Deprecated
        public LuckyDogStatisticsParams.Builder aId(String aId) throws RuntimeException {
            // 屏蔽掉此方法
            throw new RuntimeException("App is NOT allow set aId.");
        }

        @Override
        public LuckyDogStatisticsParams.Builder associatedObj(String associatedObj) {
            super.associatedObj(associatedObj);
            return this;
        }

        @Override
        public LuckyDogStatisticsParams.Builder optionResults(int optionResults) {
            super.optionResults(optionResults);
            return this;
        }

        @Override
        public LuckyDogStatisticsParams.Builder position(String position) {
            super.position(position);
            return this;
        }

        /**
         * Blocked like aId; remark is filled from the control config in the constructor.
         */
        @Override
        @Deprecated
        public LuckyDogStatisticsParams.Builder remark(String remark) throws RuntimeException {
            throw new RuntimeException("App is NOT allow set remark.");
        }

        @Override
        public StatisticParams.Builder weridProduct(boolean weridProduct) {
            super.weridProduct(weridProduct);
            return this;
        }

        @Override
        public LuckyDogStatisticsParams.Builder tabCategory(String tabCategory) {
            super.tabCategory(tabCategory);
            return this;
        }

        @Override
        public LuckyDogStatisticsParams.Builder sender(String sender) {
            super.sender(sender);
            return this;
        }

        @Override
        @Deprecated
        public LuckyDogStatisticsParams.Builder entrance(String entrance)
                throws RuntimeException {
            // 屏蔽掉此方法
            throw new RuntimeException("App is NOT allow set entrance.");
        }

        @Override
        public LuckyDogStatisticsParams build() {
            return new LuckyDogStatisticsParams(this);
        }
    }
}
