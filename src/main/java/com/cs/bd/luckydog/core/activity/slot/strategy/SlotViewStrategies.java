/*
 * Lists the slot view strategies and links each one to the class that builds it, using the
 * constant's ordinal as its ab style number. getSlotStrategy turns a style number back into a
 * constant, falling back to DISABLE, and newInstance creates the strategy object by reflection.
 * The needShowAd overloads decide whether an ad is due by comparing a spin count, taken from the
 * earn config by event and time, with the ab config's ad opportunity.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

public enum SlotViewStrategies {

    /** 不显示 slot view */
    DISABLE(null),
    /** 默认策略 */
    DEFAULT(DefaultSlotStrategy.class),
    REWARD_FIRST(RewardFirstSlotStrategy.class),
    SPIN(SpinSlotStrategy.class),
    AD_FIRST(AdFirstSlotStrategy.class),
    REWARD_ONCE(RewardOnceStrategy.class),
    ;

    public static final String TAG = "SlotViewStrategies";

    public final Class<? extends SimpleView> mClz;

    SlotViewStrategies(Class<? extends SimpleView> clz) {
        this.mClz = clz;
    }

    @Nullable
    public AbsSlotStateStrategy newInstance() {
        if(mClz != null) {
            try {
                // Uses the class's no-argument constructor; any failure, including a class that is
                // not an AbsSlotStateStrategy, is logged and yields null, as DISABLE does.
                return (AbsSlotStateStrategy) mClz.newInstance();
            } catch (Exception e) {
                LogUtils.d(TAG, "newInstance: 反射创建" + mClz + "出现异常");
            }
        }
        return null;
    }

    public int getAbStyle() {
        // Because the style is the ordinal, reordering or inserting constants changes which style
        // number each strategy has.
        return ordinal();
    }

    /** @return 策略是否可用 */
    public boolean isAvailable() {
        return this != DISABLE;
    }

    /**
     * @return 是否看完广告后领奖
     */
    public boolean isRewardAfterAd() {
        return this != REWARD_ONCE;
    }


    public boolean needShowAd(Context ctx, int adOpportunity) {
        return needShowAd(ctx, adOpportunity, isRewardAfterAd());
    }

    public boolean needShowAd(Context ctx, ITimestampHolder spinEventVo, int eventId) {
        return needShowAd(ctx, spinEventVo, eventId, isRewardAfterAd());
    }

    @NonNull
    public static SlotViewStrategies getSlotStrategy(int abStyle) {
        final SlotViewStrategies strategy = DataUtil.get(values(), abStyle);
        // When the lookup gives null, DISABLE is returned, so callers never get null.
        return strategy == null ? DISABLE : strategy;
    }

    /**
     * @return 根据 ab 依据 adOpportunity 次数，是否出广告
     * */
    public static boolean needShowAd(Context ctx, ITimestampHolder spinEventVo, int eventId, boolean isRewardAfterAd) {
        final Pair spinCount =
                Configs.getInstance(ctx).getEarnConfig().getEventRecord(spinEventVo.mapNowTimestamp(), eventId);
        return needShowAd(ctx, spinCount != null ? ((Integer) spinCount.second).intValue() : 0, isRewardAfterAd);
    }


    public static boolean needShowAd(Context ctx, int spinCount, boolean isRewardAfterAd) {
        int adOpportunity;
        // 本地配置优先
        int localConfig = DataUtil.parseInt("", -1);
        if(localConfig >= 0) {
            adOpportunity = localConfig;
            LogUtils.d(TAG, "needShowAd: 本地配置生效，强制设置 adOpportunity 为 ", localConfig);
        } else {
            adOpportunity = Configs.getInstance(ctx).getAbConfig().getProperties().getAdOpportunity();
        }
        LogUtils.d(TAG, "needShowAd: 当前老虎机转动次数=" + spinCount + "   ab配置次数：" + adOpportunity);
        // Example with adOpportunity 3: a spin count of 3 makes an ad due when isRewardAfterAd is
        // true, but REWARD_ONCE needs a count of 4.
        return isRewardAfterAd ? spinCount >= adOpportunity : spinCount > adOpportunity;
    }

}
