/*
 * A TextView that shows a countdown by posting itself as a Runnable every refreshDelay ms (500 by
 * default). A Strategy holds the end point. refresh reads the remaining milliseconds, formats them
 * with the custom ResultCallback or as HH:MM:SS, and posts again. Once the remainder reaches zero,
 * refresh clears everything and calls the completion callback. Attaching to a window resumes
 * refreshing and detaching pauses it. Both start methods reset first, so only one chain of posts
 * runs at a time.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;

public class CountDownTextView extends FontTextView implements Runnable {
    private static final long DEFAULT_REFRESH_DELAY = 500;
    public static final String TAG = "CountDownTextView";
    /**
     * Created on first use by getStrategy, which is why setUsingBootElapseTime has to run before
     * anything that touches it.
     */
    private Strategy strategy;
    private long refreshDelay = DEFAULT_REFRESH_DELAY;
    private Callback<CountDownTextView> mCompleteListener;
    private ResultCallback<Long, String> format;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public Long getCounting() {
        // Returns null when no countdown is set. The value can be zero or negative after the end
        // has passed but before the next refresh resets it.
        return getStrategy().getTimeDelta();
    }

    public boolean hasCounting() {
        return getStrategy().getTimeDelta() != null;
    }

    public boolean isCounting() {
        Long delta = getStrategy().getTimeDelta();
        return delta != null && delta > 0;
    }

    public void pause() {
        // Only stops the reposting; the end point is kept, so resume shows the time remaining by
        // then.
        removeCallbacks(this);
    }

    public void reset() {
        removeCallbacks(this);
        setText("");
        getStrategy().reset();
    }

    public void resume() {
        // Removing pending callbacks first keeps resume from starting a second refresh chain
        // alongside an existing one.
        removeCallbacks(this);
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    @SuppressLint("DefaultLocale")
    private String defaultFormat(long delta) {
        // For example, 3725000 ms gives 1, 2 and 5, shown as "01:02:05". Hours are not wrapped at
        // 24.
        int h = (int) (delta / 3600000);
        int m = (int) ((delta % 3600000) / 60000);
        int s = (int) ((delta % 60000) / 1000);

        return String.format("%02d:%02d:%02d", h, m, s);
    }

    private void refresh() {
        Long delta = getStrategy().getTimeDelta();
        // Null means no countdown has been started, so nothing is shown and nothing is posted.
        if (delta == null) return;
        if (delta > 0) {
            final String show = format != null ? format.onCall(delta) : defaultFormat(delta);
            setText(show);
            postDelayed(this, refreshDelay);
        } else {
            // reset clears the end point, so later refreshes return early and the completion
            // callback fires only once per countdown.
            reset();
            SimpleCallback.call(mCompleteListener, this);
        }
    }

    @Override
    public void run() {
        refresh();
    }

    public void setUsingBootElapseTime() {
        // getStrategy, which most methods call, creates a strategy when none exists, so calling
        // this method after any of them throws.
        if (this.strategy != null) {
            throw new IllegalStateException("setUsingBootElapseTime must be called before any other methods");
        }
        this.strategy = new BootElapseTimeStrategy();
    }

    public void setCompleteCallback(Callback<CountDownTextView> listener) {
        mCompleteListener = listener;
    }

    public CountDownTextView setFormat(ResultCallback<Long, String> format) {
        this.format = format;
        return this;
    }

    public CountDownTextView setRefreshDelay(long refreshDelay) {
        this.refreshDelay = refreshDelay;
        return this;
    }

    /**
     * @param timeLength 倒计时长(单位毫秒）
     */
    public void startCountDownByLength(long timeLength) {
        reset();
        getStrategy().setCountTimeLength(timeLength);
        refresh();
    }

    /**
     * @param endTimeStamp 倒计时长的结束点（系统时钟方式，单位毫秒）
     */
    public void startEndCountDown(long endTimeStamp) {
        reset();
        getStrategy().setCountTimeEnd(endTimeStamp);
        refresh();
    }


    /////////////////////////////辅助倒计时刻度的策略
    public Strategy getStrategy() {
        if (strategy == null) {
            strategy = new BootElapseTimeStrategy();
        }
        return strategy;
    }

    private abstract class Strategy {
        protected Long endTimestamp;

        abstract void setCountTimeLength(long len);

        abstract void setCountTimeEnd(long timeStamp);

        @Nullable
        abstract Long getTimeDelta();

        boolean hasSetup() {
            return endTimestamp != null;
        }

        void reset() {
            endTimestamp = null;
        }
    }

    /**
     * 使用系统开机以来时间作为目标时钟刻度
     */
    private class BootElapseTimeStrategy extends Strategy {
        @Override
        public void setCountTimeLength(long len) {
            endTimestamp = SystemClock.elapsedRealtime() + len;
        }

        @Override
        public void setCountTimeEnd(long timeStamp) {
            // Converts a wall-clock end into a length on the boot clock. For example, an end 60000
            // ms from now becomes elapsedRealtime + 60000, which later changes to the device clock
            // do not shift.
            setCountTimeLength(timeStamp - System.currentTimeMillis());
        }

        @Nullable
        @Override
        public Long getTimeDelta() {
            return endTimestamp == null ? null : endTimestamp - SystemClock.elapsedRealtime();
        }
    }

    /**
     * 使用设备时间作为目标刻度
     */
    private class DeviceTimeStrategy extends Strategy {

        @Override
        public void setCountTimeLength(long len) {
            setCountTimeEnd(System.currentTimeMillis() + len);
        }

        @Override
        public void setCountTimeEnd(long timeStamp) {
            // Stores the wall-clock end as given, so the remaining time follows changes to the
            // device clock.
            this.endTimestamp = timeStamp;
        }

        @NonNull
        @Override
        public Long getTimeDelta() {
            return endTimestamp == null ? null : endTimestamp - System.currentTimeMillis();
        }
    }
}
