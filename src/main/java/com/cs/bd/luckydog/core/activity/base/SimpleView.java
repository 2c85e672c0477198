/*
 * View function that supplies loading indicators and the retry flow for failed tasks. Indicators
 * wrap a LoadingDialog on the host and come from a pool that is built lazily. A failed task first
 * gets a retry dialog. Closing it opens a second dialog that offers retry again or leaving, and
 * leaving finishes the host activity.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.activity.slot.dialog.AskGiveDialog;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.LoadingDialog;
import com.cs.bd.luckydog.core.widget.RecyclableTaskIndicator;
import com.cs.bd.luckydog.core.widget.RetryDialog;

import flow.frame.activity.ViewFun;
import flow.frame.async.Indicator;
import flow.frame.util.InstancePool;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;

public class SimpleView extends ViewFun implements IViewFun {
    public static final String TAG = "SimpleView";
    // 回收池，避免重复创建
    private InstancePool<RecyclableTaskIndicator> mIndicatorPool;

    @NonNull
    @Override
    public Indicator obtainTaskIndicator() {
        // The pool is created on the first request; its factory builds a loading dialog on the
        // host, wrapped as a recyclable indicator.
        if (mIndicatorPool == null) {
            mIndicatorPool = new InstancePool<>(new ResultCallback<Void, RecyclableTaskIndicator>() {
                @Override
                public RecyclableTaskIndicator onCall(Void callData) {
                    return new RecyclableTaskIndicator(new LoadingDialog(getHost()).asIndicator());
                }
            });
        }
        return mIndicatorPool.obtain();
    }

    public void showAskGiveDialog(final Callback<Void> retry) {
        AskGiveDialog dialog = new AskGiveDialog(getHost());
        dialog.doOnLeave(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                getHost().finish();
            }
        });

        dialog.doOnRetry(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                SimpleCallback.call(retry);
                // In both dialogs, each retry click is recorded in statistics after the retry
                // callback has run.
                Statistics.uploadRetryBtnClick(getActivity());
            }
        });
        dialog.show();
    }

    @Override
    public void showAskRetryDialog(final Callback<Void> retry) {
        RetryDialog dialog = new RetryDialog(getHost());
        dialog.doOnClose(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                // Closing the retry dialog does not give up directly; it passes the same retry
                // callback on to the ask-give dialog.
                showAskGiveDialog(retry);
            }
        });
        dialog.doOnRetry(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                SimpleCallback.call(retry);
                Statistics.uploadRetryBtnClick(getActivity());
            }
        });
        dialog.show();
    }

}
