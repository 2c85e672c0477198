/*
 * Gates a single spin behind an ad that the A/B strategy decides on. onStart takes the raffle
 * result. If an ad is needed and one is already loaded, it shows the ad and waits for onAdRewarded
 * to start OneShotState with that result; if none is loaded, it finishes the host. If no ad is
 * needed, it goes straight to OneShotState. An interrupted ad also finishes the host.
 */
package com.cs.bd.luckydog.core.activity.slot.state.ad_first;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.OneShotState;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 按AB规则展示广告第三方广告
 * <p/>
 * <ul>
 * <li>未启用ab测，直接进入老虎机转动</li>
 * <li>启用ab测，则有广告必须展示，无广告则直接关闭界面</li>
 * </ul>
 */

public class AdStartState extends AbsSlotState {
    public static final String TAG = "AdStartState";

    private RaffleResp mSlotResult;

    public AdStartState() {
        super(TAG);
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        // mSlotResult is set in onStart, so a reward callback that arrives before onStart fails
        // here.
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        LogUtils.d(mTag, "onAdRewarded: 广告展示完毕，进入老虎机转动");
        moveTo(OneShotState.class, mSlotResult);
    }

    @Override
    public void onAdInterrupted() {
        super.onAdInterrupted();
        LogUtils.d(mTag, "onAdInterrupted: 广告展示中断，返回默认界面");
        mDelegate.finish();
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mSlotResult = (RaffleResp) arg;
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        SlotViewStrategies slotStrategy = mSlotStrategyFun.getSlotStrategy(); // AB策略控制
        boolean needShowAd = slotStrategy.needShowAd(mResContext, mSlotResult, mSlotResult.getFirstEvent().getId());
        LogUtils.d(mTag, "onSlotPicked: 当前老虎机参数：", mSlotResult, "，ab是否需要广告:", needShowAd);
        if (needShowAd) {
            // Only an ad that is already loaded counts; nothing waits for one to load, so a
            // missing ad closes the screen.
            if (mSlotDataFun.getAd().hasAnyLoaded()) {
                // 有广告
                LogUtils.d(mTag, "onSlotPicked: 存在缓存广告，立即展示");
                mSlotDataFun.showAd(); // 展示广告
            } else {
                // 无广告，直接关闭界面
                LogUtils.d(mTag, "onSlotPicked: 不存在缓存广告，返回默认界面");
                mDelegate.finish();
            }
        } else {
            LogUtils.d(mTag, "onSlotPicked: AB无需广告，直接进入老虎机转动");
            moveTo(OneShotState.class, mSlotResult);
        }
    }
}
