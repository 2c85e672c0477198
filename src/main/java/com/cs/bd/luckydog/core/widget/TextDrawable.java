/*
 * Holds a string, a white anti-aliased paint with centred alignment, and a width, height and text
 * size given in dp. dp values are turned into pixels through the display metrics: the text size
 * when it is set, and width and height each time the intrinsic size is read. draw centres the text
 * horizontally by the paint's alignment and vertically by its font metrics, after the prepareDraw
 * hook has run.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Draws a short text centred in its bounds. Width, height and text size are in dp.
 */
public class TextDrawable extends Drawable {

    private final Context mContext;
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null; setText maps null to "".
     */
    private String mText = "";
    /**
     * Kept in dp and converted on each read; the default of 0 gives an intrinsic size of 0 px.
     */
    private float mWidth;
    private float mHeight;

    public TextDrawable(Context context) {
        mContext = context;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFFFFFFFF);
    }

    public Context getContext() {
        return mContext;
    }

    private float dp(float value) {
        // e.g. at display density 2.0, 12 dp gives 24 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public void setText(@Nullable String text) {
        mText = text != null ? text : "";
        invalidateSelf();
    }

    public String getText() {
        return mText;
    }

    public void setWidth(float width) {
        // Changes only what getIntrinsicWidth reports; unlike setText it does not invalidate, so a
        // host that has already sized this drawable must read the size again.
        mWidth = width;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public void setTextSize(float textSize) {
        // Converted at once, so the paint holds pixels; the text is not redrawn until the next
        // invalidation.
        mPaint.setTextSize(dp(textSize));
    }

    @Override
    public int getIntrinsicWidth() {
        // The cast truncates, e.g. 10.5 dp at density 1.5 gives 15.75 and then 15.
        return (int) dp(mWidth);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) dp(mHeight);
    }

    /**
     * Lets a subclass set up the paint before the text is drawn.
     */
    protected void prepareDraw(Canvas canvas, TextPaint paint) {
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // prepareDraw gets the shared paint, so its changes carry over into later draws.
        prepareDraw(canvas, mPaint);
        Rect bounds = getBounds();
        // ascent is negative and descent positive, e.g. ascent -30 and descent 8 put the baseline
        // 11 px below the centre.
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The text's box is centred on the bounds' centre.
        float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the alpha, since the text leaves transparent pixels
        // around it.
        return PixelFormat.TRANSLUCENT;
    }
}
