/*
 * A TextView whose compound drawables on all four sides are sized to one square edge length
 * instead of their intrinsic sizes. The constructor reads that size and the four drawables from
 * styleable attributes, then applies them through the overridden
 * setCompoundDrawablesWithIntrinsicBounds, which sets each drawable's bounds before handing them
 * to setCompoundDrawables. Each side setter replaces one slot and reapplies all four, and
 * setDrawableSize reapplies the current drawables at the new size.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;

@SuppressLint("AppCompatCustomView")
public class DrawableTextView extends TextView {
    /**
     * The edge length in pixels shared by all four drawables.
     */
    private int drawableSize;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // In the layout editor a fixed 64 px is used instead of converting 32 dp through
        // DrawUtils.
        final int DEFAULT_DRAWABLE_SIZE = isInEditMode() ? 64 : DrawUtils.dip2px(32);
        drawableSize = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTxtDrawableSize, DEFAULT_DRAWABLE_SIZE);
        Drawable left = a.getDrawable(R.styleable.DrawableTextView_drawableTxtDrawableLeft);
        Drawable top = a.getDrawable(R.styleable.DrawableTextView_drawableTxtDrawableTop);
        Drawable right = a.getDrawable(R.styleable.DrawableTextView_drawableTxtDrawableRight);
        Drawable bottom = a.getDrawable(R.styleable.DrawableTextView_drawableTxtDrawableBottom);
        a.recycle();
        // Goes through the override below, so attribute drawables get drawableSize bounds and not
        // their intrinsic ones.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Every non-null drawable gets square bounds from 0 to drawableSize, ignoring its
        // intrinsic size and aspect ratio. For example, with a size of 96, a 48×24 icon is drawn
        // at 96×96.
        if (left != null) {
            left.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (right != null) {
            right.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (top != null) {
            top.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, drawableSize, drawableSize);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

    public DrawableTextView setDrawableLeft(Drawable drawableLeft) {
        // The array is ordered left, top, right, bottom. Only slot 0 changes, but all four are
        // passed back in, so the other drawables have their bounds set again.
        Drawable[] drawables = getCompoundDrawables();
        drawables[0] = drawableLeft;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    public DrawableTextView setDrawableTop(Drawable drawableTop) {
        Drawable[] drawables = getCompoundDrawables();
        drawables[1] = drawableTop;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    public DrawableTextView setDrawableRight(Drawable drawableRight) {
        Drawable[] drawables = getCompoundDrawables();
        drawables[2] = drawableRight;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    public DrawableTextView setDrawableBottom(Drawable drawableBottom) {
        Drawable[] drawables = getCompoundDrawables();
        drawables[3] = drawableBottom;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    public DrawableTextView setDrawableSize(int drawableSize) {
        this.drawableSize = drawableSize;
        Drawable[] drawables = getCompoundDrawables();
        // Reapplying makes drawables that are already set take the new size at once.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }
}
