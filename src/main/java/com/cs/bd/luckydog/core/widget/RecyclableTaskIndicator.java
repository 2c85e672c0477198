package com.cs.bd.luckydog.core.widget;

import flow.frame.async.Indicator;
import flow.frame.util.InstancePool;

/**
 * Wraps an indicator taken from a pool: once hidden it goes back to the pool for the next task.
 */
public class RecyclableTaskIndicator extends InstancePool.AbsRecyclableItem implements Indicator {

    private final Indicator mIndicator;

    public RecyclableTaskIndicator(Indicator indicator) {
        mIndicator = indicator;
    }

    @Override
    public void show() {
        mIndicator.show();
    }

    @Override
    public void hide() {
        mIndicator.hide();
        recycle();
    }

    @Override
    public boolean isShowing() {
        return mIndicator.isShowing();
    }
}
