/*
 * A ViewFlipper holding two inflated TextViews that advances to the next one every four seconds
 * while attached to a window. Attaching starts the cycle and detaching stops it. setItemFactory
 * fills both views from the factory and then refills one view each time the in-animation starts,
 * so the factory is asked for a new string on every flip. setItemFactory requires an in-animation
 * to be set already.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cs.bd.luckydog.core.R;

public class AutoViewFlipper extends ViewFlipper {
    private static final long SHOW_TIME = 4000;
    boolean canScroll = false;
    /**
     * Counts in-animation starts, and index mod 2 picks the child to refill. Because it starts at
     * 1, the first flip rewrites child 1 and the next flip rewrites child 0, alternating after
     * that.
     */
    int index = 1;

    public AutoViewFlipper(Context context) {
        this(context, null);
    }

    public AutoViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 2; i++) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_winner_inform_text, this, false);
            addView(tv);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    public void setItemFactory(ItemFactory factory) {
        for (int i = 0; i < 2; i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(factory.getNextItem());
        }
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TextView tv = (TextView) getChildAt((index++) % 2);
                tv.setText(factory.getNextItem());
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void startAutoScroll() {
        // The guard keeps a second call from posting another chain of runnables while one is
        // already scheduled.
        if (!canScroll) {
            canScroll = true;
            postDelayed(scrollRunnable, SHOW_TIME);
        }
    }

    public void stopAutoScroll() {
        // Clearing the flag also stops a runnable that is already running from reposting itself.
        canScroll = false;
        removeCallbacks(scrollRunnable);
    }

    /**
     * Reposts itself after each flip for as long as canScroll stays true.
     */
    final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (canScroll) {
                showNext();
                postDelayed(scrollRunnable, SHOW_TIME);
            }
        }
    };

    public interface ItemFactory {
        String getNextItem();
    }

}
