/*
 * Puts text in a SpannableStringBuilder and adds each icon as a space followed by a placeholder
 * character under a CenteredImageSpan. The drawable's bounds are set from the text size, and its
 * aspect ratio is kept.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A FontTextView whose text can hold icons, each drawn at the height of the text.
 */
public class LuckyFontTextView extends FontTextView {

    public LuckyFontTextView(Context context) {
        this(context, null);
    }

    public LuckyFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text followed by the icon.
     */
    public void set(String text, @Nullable Drawable icon) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        appendIcon(sb, icon);
        setText(sb);
    }

    /**
     * Shows the pre text, then the icon or, without one, the label, then the tail icon.
     */
    public void set(String pre, @Nullable @DrawableRes Integer icon, @Nullable String label, @DrawableRes int tailIcon) {
        // The tail icon is always appended; the middle is the icon when given, else the label with
        // a leading space, else nothing.
        SpannableStringBuilder sb = new SpannableStringBuilder(pre);
        if (icon != null) {
            appendIcon(sb, getResources().getDrawable(icon));
        } else if (!TextUtils.isEmpty(label)) {
            sb.append(' ').append(label);
        }
        appendIcon(sb, getResources().getDrawable(tailIcon));
        setText(sb);
    }

    private void appendIcon(SpannableStringBuilder sb, @Nullable Drawable icon) {
        if (icon == null) {
            return;
        }
        // Icon height is the text size in pixels, with the fraction truncated.
        int h = (int) getTextSize();
        // Keeps the aspect ratio, e.g. text 40 px with a 60x30 drawable gives w = 40*60/30 = 80; a
        // drawable with no positive intrinsic height is drawn square.
        int w = icon.getIntrinsicHeight() > 0 ? h * icon.getIntrinsicWidth() / icon.getIntrinsicHeight() : h;
        icon.setBounds(0, 0, w, h);
        // The space separates the icon from the text before it.
        sb.append(' ');
        int start = sb.length();
        // The placeholder character is covered by the span; EXCLUSIVE_EXCLUSIVE keeps text
        // appended later outside the span.
        sb.append('*');
        sb.setSpan(new CenteredImageSpan(icon), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
