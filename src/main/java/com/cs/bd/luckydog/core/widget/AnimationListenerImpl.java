package com.cs.bd.luckydog.core.widget;

import android.view.animation.Animation;

/**
 * An AnimationListener that does nothing; subclasses override what they need.
 */
public class AnimationListenerImpl implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
