/*
 * Reads layoutRatio once at construction, then on each measure swaps the height spec for an exact
 * height of width / ratio. The two static helpers are shared with RatioRelativeLayout.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cs.bd.luckydog.core.R;

/**
 * A FrameLayout whose height follows its width by the attribute layoutRatio (width / height);
 * without it, it measures as a FrameLayout.
 */
public class RatioFrameLayout extends FrameLayout {

    /**
     * Zero when the attribute is absent, which turns the ratio off.
     */
    private final float mRatio;

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRatio = readRatio(context, attrs);
    }

    static float readRatio(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        float ratio = ta.getFloat(R.styleable.RatioLayout_layoutRatio, 0);
        // The TypedArray must be recycled once the value is read.
        ta.recycle();
        return ratio;
    }

    static int ratioHeightSpec(float ratio, int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative ratio passes the parent's height spec through unchanged.
        if (ratio <= 0) {
            return heightMeasureSpec;
        }
        // Uses the width spec's size whatever its mode, e.g. size 900 with ratio 1.5 gives an
        // exact height of 600; the cast drops any fraction.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, ratioHeightSpec(mRatio, widthMeasureSpec, heightMeasureSpec));
    }
}
