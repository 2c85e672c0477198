/*
 * Builds two text buttons in code rather than from a layout resource and adds them to the
 * FrameLayout, pinned to opposite sides by gravity. Callers only attach click listeners and switch
 * the return button's enabled look. The right button's visibility follows whether it has a
 * listener.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;

/**
 * A screen's title bar: a return button on the left and, once a listener is set, a feedback
 * button on the right.
 */
public class TopBar extends FrameLayout {

    /**
     * Created in the constructor, so it is never null. It starts enabled and fully opaque.
     */
    private final TextView mReturnBtn;
    /**
     * Hidden (GONE) until setRightBtnClickListener gets a non-null listener, so a bar without
     * feedback shows only the return button.
     */
    private final TextView mRightBtn;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background set through XML attributes is kept. Only an unset background falls back to
        // the blue color.
        if (getBackground() == null) {
            setBackgroundResource(R.color.luckydog_blue);
        }
        // Both buttons are children of this FrameLayout. mRightBtn is added later, so it draws
        // above mReturnBtn wherever they overlap.
        mReturnBtn = newButton(context, R.string.luckydog_back, Gravity.LEFT);
        mRightBtn = newButton(context, R.string.luckydog_feedback_title, Gravity.RIGHT);
        mRightBtn.setVisibility(GONE);
    }

    private TextView newButton(Context context, int text, int gravity) {
        TextView btn = new TextView(context);
        btn.setText(text);
        btn.setTextColor(0xFFFFFFFF);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels for the current density, e.g. 32 px at density 2.0. With
        // WRAP_CONTENT width, this padding makes the clickable area wider than the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        btn.setPadding(padding, 0, padding, 0);
        // The height matches the bar and the width wraps the text. The gravity combines the side
        // (LEFT or RIGHT) with vertical centering.
        addView(btn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
        return btn;
    }

    public void setReturnBtnClickListener(OnClickListener listener) {
        mReturnBtn.setOnClickListener(listener);
    }

    public void setRightBtnClickListener(OnClickListener listener) {
        mRightBtn.setOnClickListener(listener);
        // A null listener both clears the click handler and hides the button again.
        mRightBtn.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /**
     * A disabled return button ignores clicks and is shown faded.
     */
    public void setReturnBtnEnable(boolean enable) {
        mReturnBtn.setEnabled(enable);
        mReturnBtn.setAlpha(enable ? 1f : 0.4f);
    }
}
