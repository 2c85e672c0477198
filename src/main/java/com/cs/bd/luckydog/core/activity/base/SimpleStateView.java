/*
 * View function that forwards progress, empty, content and error states to an IStateView child,
 * found by the id passed to the constructor.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.widget.IStateView;

public abstract class SimpleStateView<T extends IDataFun> extends SimpleView implements IStateView {

    private final int mStateViewId;

    public SimpleStateView(@LayoutRes int stateViewId) {
        mStateViewId = stateViewId;
    }

    private IStateView stateView;

    /**
     * Finds the child on first use and caches it; the cast requires the view with that id to
     * implement IStateView.
     */
    public IStateView getStateView() {
        if (stateView != null) {
            return stateView;
        }
        stateView = ((IStateView) findViewById(mStateViewId));
        return stateView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showProgress() {
        getStateView().showProgress();
    }

    @Override
    public void showEmpty() {
        getStateView().showEmpty();

    }

    @Override
    public void showContent() {
        getStateView().showContent();
    }

    @Override
    public void showError() {
        getStateView().showError();
    }


}
