package com.cs.bd.luckydog.core.activity.base;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.ad.AdPool;

import flow.frame.util.callback.Callback;

/**
 * The data side of a screen, as its view side and states see it.
 */
public interface IDataFun {

    /**
     * Runs the action now if the screen is resumed, else at its next onResume.
     *
     * @return true if the action ran at once
     */
    boolean doOnResume(@NonNull Callback<Void> action);

    AdPool getAd();
}
