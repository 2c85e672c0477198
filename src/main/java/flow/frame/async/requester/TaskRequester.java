/*
 * Tracks the loading of one Task through TaskState objects held by a StateCtrl, starting in
 * IdleState. consume, get and load are answered by the current state, and LoadingState starts work
 * through launch. Task outcomes go to whichever state is current when the callback fires, not the
 * state that launched the task.
 */
package flow.frame.async.requester;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.async.TaskListenerImpl;
import flow.frame.async.Threads;
import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;

import java.util.concurrent.Executor;

/**
 * 任务请求
 *
 * @param <T>
 */
@MainThread
public class TaskRequester<T> {
    public static final String TAG = "TaskRequester";

    final String tag;
    final StateCtrl<TaskState> ctrl;

    private Executor mExecutor = Threads.getExecutor();
    private final Task<?, T> task;

    public TaskRequester(String tag, Task<?, T> task) {

        // Without a tag, one is derived from the hash code, for example "TaskRequester_12345".
        this.tag = tag == null ? (TAG + "_" + hashCode()) : tag;
        this.task = task;

        // Links each state back to this requester and prefixes its tag, so a LoadingState of
        // requester "feed" logs as "feed_LoadingState".
        ctrl = new StateCtrl<>(new Callback<TaskState>() {
            @Override
            public void onCall(TaskState state) {
                state.requester = TaskRequester.this;
                state.tag = TaskRequester.this.tag + "_" + state.tag;
            }
        });
        this.ctrl.start(IdleState.class);
    }

    public boolean consume() {
        return consume(null);
    }

    /**
     * 消费任务数据
     *
     * @param result 数据
     * @return 是否消费成功
     */
    public boolean consume(@Nullable T result) {
        // Null means "consume whatever is held"; the current state decides whether the value
        // matches.
        return ctrl.getCurrent().consume(result);
    }

    public T get() {
        // Unchecked cast; null unless the current state holds a value, as LoadedState does.
        return (T) ctrl.getCurrent().get();
    }

    public boolean isLoaded() {
        return ctrl.getCurrent() instanceof LoadedState;
    }

    public boolean isLoading() {
        return ctrl.getCurrent() instanceof LoadingState;
    }

    /**
     * 构建并启动任务
     *
     * @return
     */
    CoreTask<?, Void, T> launch() {

        // Filled after the listener is added and before exec, so every callback passes the
        // launched task, which states compare by identity.
        final CoreTask<?, ?, ?>[] t = new CoreTask<?, ?, ?>[1];
        CoreTask<?, Void, T> task = this.task.async(mExecutor);

        task.add(new TaskListenerImpl() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Routed to the state current at callback time, which may differ from the
                // LoadingState that launched this task.
                ctrl.getCurrent().onFailure(t[0], e);
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                ctrl.getCurrent().onSuccess(t[0], result);
            }
        });
        t[0] = task;

        // Started immediately; LoadingState.onStart is the caller and keeps the returned task.
        task.exec();
        return task;
    }

    @NonNull
    public Task<Void, T> load() {
        return ctrl.getCurrent().load();
    }

    @NonNull
    public Task<Void, T> reload() {
        // A null consume first moves a loaded or loading state back toward idle, then load asks
        // the state reached for a fresh task.
        consume(null);
        return load();
    }

    public TaskRequester<T> setExecutor(Executor executor) {
        // Only tasks launched afterwards use the new executor.
        mExecutor = executor;
        return this;
    }
}
