/*
 * An ImageSpan that draws its drawable vertically centred in the text line. getSize stretches the
 * line's font metrics to the drawable's height when the drawable is at least as tall as the text,
 * and draw then offsets the drawable to the middle of the line's top-to-bottom span.
 */
package com.cs.bd.luckydog.core.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 解决ImageSpan图文对齐问题，元件内容垂直居中对齐
 */
public class CenteredImageSpan extends ImageSpan {
    private WeakReference<Drawable> mDrawableRef;
    private int initialDescent = 0;
    private int extraSpace = 0;

    public CenteredImageSpan(Drawable drawable) {
        this(drawable, 0);
    }

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);

    }

    /**
     * Holds the drawable weakly and fetches it again from getDrawable once it has been collected.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Drawn at the span's place, centred in the line.
        canvas.save();
        // The vertical offset is half the space left over. For example, with top 0, bottom 60 and
        // a drawable bottom of 40, the drawable is drawn 10 px down.
        canvas.translate(x, top + (bottom - top - b.getBounds().bottom) / 2);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            // These values are recorded only when the drawable is at least as tall as the text;
            // otherwise the values from an earlier call (initially 0) are reused. For example,
            // with bounds bottom 60, descent 10 and ascent -40, extraSpace is 10, so descent
            // becomes 15 and ascent becomes -45, a height of 60.
            if (rect.bottom - (fm.descent - fm.ascent) >= 0) {
                initialDescent = fm.descent;
                extraSpace = rect.bottom - (fm.descent - fm.ascent);
            }

            fm.descent = extraSpace / 2 + initialDescent;
            fm.bottom = fm.descent;
            fm.ascent = -rect.bottom + fm.descent;
            fm.top = fm.ascent;
        }
        // The span's advance width is the drawable's right bound.
        return rect.right;
    }
}
