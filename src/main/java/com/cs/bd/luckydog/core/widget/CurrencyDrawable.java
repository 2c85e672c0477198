/*
 * A TextDrawable that draws currency text in an asset font filled with a top-to-bottom gradient.
 * The reported width scales with the text length, and wider characters get extra room.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

public class CurrencyDrawable extends TextDrawable {
    private static final String FONT = "lilitaone-regular.ttf";
    private int[] gradientColors;

    public CurrencyDrawable(Context context) {
        super(context);
    }

    @Override
    public int getIntrinsicWidth() {
        int len = getText().length();
        // Width is the base width times the character count times the factor. For example, a base
        // of 19 with "RM" gives 19 × 2 × 1.3 = 49.4, returned as 49.
        float tmp = getText().contains("M") || getText().contains("￥") ? 1.3f : 1;
        return (int) (super.getIntrinsicWidth() * len * tmp);
    }

    @Override
    protected void prepareDraw(Canvas canvas, TextPaint paint) {
        super.prepareDraw(canvas, paint);
        // The font and shader are set only once, on the first draw where the paint has no shader,
        // and the gradient spans the canvas height at that point. Colours set later are not picked
        // up, and the colours must already hold at least two entries for LinearGradient.
        if (paint.getShader() == null) {
            Typeface tf = Typeface.createFromAsset(getContext().getResources().getAssets(), FONT);
            paint.setTypeface(tf);
            paint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(),
                    gradientColors, null, Shader.TileMode.CLAMP));
        }
    }


    public void setGradientColors(String... colorStrings) {
        final int length = colorStrings.length;
        // An empty call keeps the previous colours. Each string goes through Color.parseColor,
        // which throws on an unparsable value.
        if (length > 0) {
            gradientColors = new int[length];
            for (int i = 0; i < length; i++) {
                gradientColors[i] = Color.parseColor(colorStrings[i]);
            }
        }
    }

}
