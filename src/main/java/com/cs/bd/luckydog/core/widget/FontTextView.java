/*
 * All FontTextViews share one Typeface, loaded from the app's assets on first use and then reused.
 * In a layout preview the font is not set, and the view keeps the default font.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in luckydog's font, the asset lilitaone-regular.ttf.
 */
@SuppressLint("AppCompatCustomView")
public class FontTextView extends TextView {
    private static final String FONT = "lilitaone-regular.ttf";
    /**
     * Null until the first getFont call; getFont is package-private so other widgets in this
     * package can reuse the cached font.
     */
    private static Typeface sTypeface;

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // isInEditMode is true in layout preview tools, where the asset is not loaded.
        if (!isInEditMode()) {
            setTypeface(getFont(context));
        }
    }

    static Typeface getFont(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT);
        }
        return sTypeface;
    }
}
