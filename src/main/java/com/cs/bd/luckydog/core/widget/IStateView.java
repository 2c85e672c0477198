package com.cs.bd.luckydog.core.widget;

/**
 * A view that shows one of a screen's states: loading, empty, content or error.
 */
public interface IStateView {

    void showProgress();

    void showEmpty();

    void showContent();

    void showError();
}
