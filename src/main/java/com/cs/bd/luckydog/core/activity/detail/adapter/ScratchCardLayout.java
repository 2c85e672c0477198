/*
 * Scratch card item view holding a cover image, an award icon with its value text, a refresh
 * button and a countdown text. The child views are looked up in onFinishInflate, so the setters
 * only work on an instance inflated from a layout that contains those ids. The refresh button and
 * the countdown are shown together while a countdown runs and are hidden together when it is
 * reset.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.AbsAwardBean;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.RatioRelativeLayout;

import flow.frame.util.callback.Callback;

public class ScratchCardLayout extends RatioRelativeLayout {

    private ImageView mCoverImageView;
    private ImageView iconImageView;
    private TextView coinTxtView;
    private View mRefreshView;
    private CountDownTextView countDownView;

    public ScratchCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScratchCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCoverImageView = (ImageView) findViewById(R.id.iv_cover);
        iconImageView = (ImageView) findViewById(R.id.iv_icon);
        coinTxtView = (TextView) findViewById(R.id.tv_coin_count);
        mRefreshView = findViewById(R.id.tv_refresh);
        countDownView = (CountDownTextView) findViewById(R.id.tv_surplus_time);
        // Switches the countdown view to its boot-elapsed time setting right after lookup, before
        // any countdown is started.
        countDownView.setUsingBootElapseTime();
    }

    public void pauseCountDown() {
        countDownView.pause();
    }

    /**
     * Hides both views before resetting, so the card shows no timer and no refresh button when no
     * countdown is due.
     */
    public void resetEndCountDown() {
        countDownView.setVisibility(INVISIBLE);
        mRefreshView.setVisibility(INVISIBLE);
        countDownView.reset();
    }

    /**
     * Only the countdown's visibility is updated here; the refresh button keeps the visibility set
     * by the last start or reset.
     */
    public void resumeCountDown() {
        countDownView.resume();
        countDownView.setVisibility(countDownView.isCounting() ? VISIBLE : INVISIBLE);
    }

    public void setCoinCount(Drawable drawable, AbsAwardBean award) {
        iconImageView.setImageDrawable(drawable);
        String coinText = Utils.formatVal(award);
        coinTxtView.setText(coinText);
    }

    /**
     * The tag is stored on the countdown view itself, and the listener is kept by it for the end
     * of the count.
     */
    public void setCountDownCompleteCallback(Callback<CountDownTextView> listener, @Nullable Object tag) {
        countDownView.setTag(tag);
        countDownView.setCompleteCallback(listener);
    }

    public void setCoverImg(@DrawableRes int resId) {
        mCoverImageView.setImageResource(resId);
    }

    /**
     * Visibility is read from isCounting after starting, so a length that does not leave it
     * counting keeps both views hidden.
     */
    public void setEndCountDownByLength(long lengthMillis) {
        countDownView.startCountDownByLength(lengthMillis);
        int visibility = countDownView.isCounting() ? VISIBLE : INVISIBLE;
        countDownView.setVisibility(visibility);
        mRefreshView.setVisibility(visibility);
    }

    /**
     * The tag is read back as the holder by LotteryStrategy.onClick.
     */
    public void setRefreshButtonClickListener(OnClickListener listener, @Nullable Object tag) {
        mRefreshView.setOnClickListener(listener);
        mRefreshView.setTag(tag);
    }
}
