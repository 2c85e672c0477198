/*
 * getItemOffsets reserves gaps around each item, using the drawable's intrinsic width between
 * columns and its intrinsic height between rows. Column gaps are split so every column gives up
 * the same total width. onDraw paints the drawable just under each visible child. Layout managers
 * other than GridLayoutManager count as one column.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a list's or grid's items by the size of a drawable, drawn in the gaps.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mIncludeEdge;

    /**
     * @param includeEdge also space the outer edges of the first row and of each row's ends
     */
    public RecycleViewDivider(Context context, @DrawableRes int drawableRes, boolean includeEdge) {
        mDivider = context.getResources().getDrawable(drawableRes);
        mIncludeEdge = includeEdge;
    }

    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (not yet bound or being removed) gets no offsets set
        // here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int span = getSpanCount(parent);
        int column = position % span;
        int w = mDivider.getIntrinsicWidth();
        int h = mDivider.getIntrinsicHeight();
        // Each column gives up the same width, e.g. 2 columns and 22 px: 0+11 and 11+0.
        if (mIncludeEdge) {
            // With edges, e.g. 2 columns and 22 px: column 0 gets 22+11 and column 1 gets 11+22,
            // so the outer edges and the middle gap are all 22. Integer division can make odd
            // splits differ by a pixel.
            outRect.left = w - column * w / span;
            outRect.right = (column + 1) * w / span;
            // With edges only the first row gets a top gap; without edges every row but the first
            // does, which puts the gap between rows.
            outRect.top = position < span ? h : 0;
        } else {
            outRect.left = column * w / span;
            outRect.right = w - (column + 1) * w / span;
            outRect.top = position < span ? 0 : h;
        }
        // A bottom gap comes only with edges, so the last row is spaced from the list's end.
        outRect.bottom = mIncludeEdge ? h : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The divider spans the child's own width directly below it, for every child including
            // the last, whatever includeEdge is; column gaps are left undrawn.
            mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
