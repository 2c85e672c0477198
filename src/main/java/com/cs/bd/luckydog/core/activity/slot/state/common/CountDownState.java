/*
 * Locks the button and runs a countdown on it until the next day. It then moves to the next state
 * named in Params and passes along that state's argument. onStart needs a Params object, and
 * onCountDownFinished relies on it having been set.
 */
package com.cs.bd.luckydog.core.activity.slot.state.common;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.TimeUtils;

/**
 * 倒计时状态
 */

public class CountDownState extends AbsSlotState {
    public static final String TAG = "CountDownState";

    private Params mParams;

    public CountDownState() {
        super(TAG);
    }

    @Override
    public void onCountDownFinished() {
        super.onCountDownFinished();
        moveTo(mParams.mNextState, mParams.mNextStateParams);
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mParams = (Params) arg;
        if (mParams == null) {
            throw new IllegalStateException();
        }
        mStrategy.showSlot();
        disableAction();
        long now = mParams.mCurRealTimestamp;
        final long dayStart = TimeUtils.getDayStart(now);
        long end = dayStart + 24 * 3600 * 1000;
        // The length is the end of the day minus now, plus 100 ms: with now 36,000,000 ms after
        // dayStart, 86,400,000 − 36,000,000 + 100 = 50,400,100 ms.
        long countDownLength = end - now + 100; // 延迟稍微补偿下，保证必须隔天才能走入ReadyState
        LogUtils.d(mTag, "onStart: 开始倒计时", countDownLength);
        mStrategy.getActionButton().startCountDownByLength(countDownLength);
    }

    public static class Params {

        /**
         * Timestamp the countdown measures from; AbsSlotState.onReachLimitation fills it from
         * timestampHolder.mapNowTimestamp().
         */
        final long mCurRealTimestamp;
        final Class<? extends AbsSlotState> mNextState;
        /**
         * Argument handed to the next state's onStart; the two-argument constructor leaves it
         * null.
         */
        final Object mNextStateParams;

        /**
         * @param curRealTimestamp 服务器标准时间
         * @param nextState    下一个状态
         */
        public Params(long curRealTimestamp, Class<? extends AbsSlotState> nextState) {
            this(curRealTimestamp, nextState, null);
        }

        public Params(long curRealTimestamp, Class<? extends AbsSlotState> nextState, @Nullable Object nextStateParams) {
            this.mCurRealTimestamp = curRealTimestamp;
            this.mNextState = nextState;
            this.mNextStateParams = nextStateParams;
        }
    }
}
