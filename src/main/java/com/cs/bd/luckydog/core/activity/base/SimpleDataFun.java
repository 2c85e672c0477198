/*
 * Activity function component that defers callbacks until the host resumes and runs tasks with
 * shared error handling. doOnResume and onResume share a queue of pending actions. postAction
 * starts a task on the host, optionally with a progress indicator from IViewFun. On failure the
 * caller's handler decides first, and otherwise a retry dialog or a network-error toast follows.
 * The postBlockRetryAction and postToastAction overloads only fix the retry and progress flags.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.ad.AdPool;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.http.AbsAction;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.activity.Fun;
import flow.frame.activity.LifeCycleImpl;
import flow.frame.async.Task;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;
import flow.frame.util.callback.SimpleResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SimpleDataFun extends Fun implements IDataFun {

    /**
     * Created on the first deferral; holds actions queued while not resumed, in the order they
     * were added.
     */
    private List<Callback<Void>> mResumeActions;

    /**
     * Returns true when the action ran at once because the host is already resumed, and false when
     * it was queued for the next onResume.
     */
    @Override
    public boolean doOnResume(@NonNull Callback<Void> action) {
        boolean sync = false;
        if (isResumed()) {
            sync = true;
            SimpleCallback.call(action);
        } else {
            if (mResumeActions == null) {
                mResumeActions = new ArrayList<>();
            }
            mResumeActions.add(action);
        }
        return sync;
    }

    @Override
    public AdPool getAd() {
        // Subclasses that serve ads must override this; the base always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending actions run in queue order and the list is then cleared, so each queued action
        // fires once.
        int size = DataUtil.getSize(mResumeActions);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SimpleCallback.call(mResumeActions.get(i));
            }
            mResumeActions.clear();
        }
    }

    public <Result> void postAction(AbsAction<Result> action, boolean retry, boolean showProgress, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {
        postAction(action.asTask(), retry, showProgress, onSuccess, onFailure);
    }

    public <Result> void postAction(final Task<Void, Result> task, final boolean askRetryIfErr, final boolean showProgress, @Nullable final Callback<Result> onSuccess, @Nullable final ResultCallback<Throwable, Boolean> onFailure) {
        LogUtils.d(TAG, "postAction: ", getClass().getSimpleName(), "提交任务：", task.getClass().getSimpleName());
        // When showProgress is false the indicator is null; otherwise one is obtained from the
        // view function's pool.
        task.async().auto(getHost(), true).indicator(showProgress ? getEvent(IViewFun.class).obtainTaskIndicator() : null)
                .add(new TaskListenerImpl() {

                    @Override
                    public void onFailure(Throwable err) {
                        super.onFailure(err);
                        LogUtils.d(LifeCycleImpl.TAG, "postAction.onFailure: ", err);
                        // The caller's handler reports whether it consumed the error; only an
                        // explicit TRUE skips default handling, so a false or null result falls
                        // through.
                        Boolean callbackConsume = SimpleResultCallback.call(onFailure, err);
                        if (!Boolean.TRUE.equals(callbackConsume)) {
                            if (askRetryIfErr) {
                                getEvent(IViewFun.class).showAskRetryDialog(new Callback<Void>() {
                                    @Override
                                    public void onCall(Void aVoid) {
                                        // Retry re-posts the same task with the same flags and
                                        // callbacks, so a repeated failure shows the dialog again.
                                        postAction(task, askRetryIfErr, showProgress, onSuccess, onFailure);
                                    }
                                });
                            } else {
                                CustomToast.getInstance().showNetErrToast();
                            }
                            // Hook for subclasses, called after the default handling whenever the
                            // error was not consumed.
                            handleActionException(err);
                        }
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        try {
                            // An exception thrown by the success callback is sent to onFailure, so
                            // it gets the same consume, retry or toast handling as a task error.
                            SimpleCallback.call(onSuccess, (Result) result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 让onFailure统一处理
                            onFailure(e);
                        }
                    }
                }).exec();
    }

    protected void handleActionException(Throwable err) {

    }

    public <Result> void postBlockRetryAction(AbsAction<Result> action, @Nullable Callback<Result> onSuccess) {
        postBlockRetryAction(action, onSuccess, null);
    }

    /**
     * Blocking variants: a progress indicator is shown and an unconsumed error opens a retry
     * dialog.
     */
    public <Result> void postBlockRetryAction(AbsAction<Result> action, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {
        postAction(action, true, true, onSuccess, onFailure);
    }

    public <Result> void postBlockRetryAction(Task<Void, Result> nlpAction, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {
        postAction(nlpAction, true, true, onSuccess, onFailure);
    }

    public <Result> void postToastAction(AbsAction<Result> action, @Nullable Callback<Result> onSuccess) {
        postToastAction(action, onSuccess, null);
    }

    /**
     * Toast variants: no progress indicator, and an unconsumed error shows the network-error toast
     * instead of a retry dialog.
     */
    public <Result> void postToastAction(AbsAction<Result> action, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {
        postAction(action, false, false, onSuccess, onFailure);
    }

}
