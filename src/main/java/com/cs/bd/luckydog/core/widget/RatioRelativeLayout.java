package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height follows its width by the attribute layoutRatio (width / height);
 * without it, it measures as a RelativeLayout.
 */
public class RatioRelativeLayout extends RelativeLayout {

    private final float mRatio;

    public RatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRatio = RatioFrameLayout.readRatio(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, RatioFrameLayout.ratioHeightSpec(mRatio, widthMeasureSpec, heightMeasureSpec));
    }
}
