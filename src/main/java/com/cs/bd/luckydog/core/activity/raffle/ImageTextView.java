/*
 * Lays out a leading text, an icon and a trailing text in a row, and lets a parent set their text
 * size, icon size and icon margins in pixels. The three children are looked up in onFinishInflate,
 * so every other method depends on inflation having completed. The set*Text and setIcon* methods
 * also make their child visible.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;

public class ImageTextView extends LinearLayout {
    private TextView mPreTv;
    private ImageView mIconView;
    private TextView mAfterTv;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the width and height and reapplies the params, so the icon is measured with the new
     * size on the next layout.
     */
    public void changeIconSize(int w, int h) {
        ViewGroup.LayoutParams layoutParams = mIconView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        mIconView.setLayoutParams(layoutParams);
    }

    /**
     * Both texts get the same raw pixel size; the icon is sized separately through changeIconSize.
     */
    public void changeTxtSize(int size) {
        mPreTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mAfterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPreTv = findViewById(R.id.tv_pre);
        mIconView = findViewById(R.id.iv_icon);
        mAfterTv = findViewById(R.id.tv_after);
    }

    public void setAfterText(String text) {
        mAfterTv.setVisibility(VISIBLE);
        mAfterTv.setText(text);
    }

    public void setIcon(@DrawableRes int res) {
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageResource(res);
    }

    public void setIconDrawable(Drawable drawable) {
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageDrawable(drawable);
    }

    /**
     * The cast needs margin-capable params, which LinearLayout gives its children. The values are
     * written into the existing params object without calling setLayoutParams.
     */
    public void setIconMargin(int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIconView.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
    }

    public void setPreText(String text) {
        mPreTv.setVisibility(VISIBLE);
        mPreTv.setText(text);
    }
}
