package com.cs.bd.luckydog.core.activity.base;

import android.support.annotation.NonNull;

import flow.frame.async.Indicator;
import flow.frame.util.callback.Callback;

/**
 * The view side of a screen, as its data side sees it.
 */
public interface IViewFun {

    /**
     * An indicator that shows a loading dialog while a task runs.
     */
    @NonNull
    Indicator obtainTaskIndicator();

    /**
     * Asks the user whether to retry a failed request; retry runs on yes.
     */
    void showAskRetryDialog(Callback<Void> retry);
}
