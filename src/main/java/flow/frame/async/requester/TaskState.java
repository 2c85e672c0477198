/*
 * Base for TaskRequester's states. By default consume accepts and logs, get returns null and the
 * task callbacks only log; subclasses override them. requester and tag are filled in by
 * TaskRequester's StateCtrl callback, and tag starts as the simple class name before that prefix
 * is added.
 */
package flow.frame.async.requester;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.util.FlowLog;
import flow.frame.util.StateCtrl;

/**
 * 任务状态
 */
public abstract class TaskState extends StateCtrl.State {

    TaskRequester requester;
    String tag = getClass().getSimpleName();


    boolean consume(@Nullable Object t) {
        FlowLog.d(tag, "consume: 触发消耗：", t);
        // The default reports success without changing state.
        return true;
    }


    @Nullable
    Object get() {
        return null;
    }

    @NonNull
    abstract Task load();

    void onFailure(CoreTask task, Throwable ex) {
        FlowLog.d(tag, "onFailure: ", ex);
    }

    @Override
    public void onStart(@Nullable Object param) {
        super.onStart(param);
        FlowLog.d(tag, "onStart: ", param);
    }

    void onSuccess(CoreTask task, Object result) {
        FlowLog.d(tag, "onSuccess: ", result);
    }
}
