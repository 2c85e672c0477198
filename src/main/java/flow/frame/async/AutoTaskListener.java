/*
 * Groups the listeners for one CoreTask and unhooks them together with a lifecycle. The
 * constructor registers an inner ClearLifeCycle whose onClear calls clear, which empties the group
 * and removes this object from the task. The doOn* and add overrides only narrow the return type
 * so chains stay on this class, and exec and indicator forward to the bound task.
 */
package flow.frame.async;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;
import flow.frame.util.callback.Callback;

/**
 * 根据{@link LifecycleOwner}或者{@link ILifeCycle}对象自动管理的{@link CoreTask.TaskListener}
 * 使用{@link MultiTaskListener}提供多个{@link CoreTask.TaskListener}管理，
 * 使用{@link android.app.Fragment}或者{@link android.app.Activity}实例构造对象，会自动在{@link LifecycleOwner#getLifecycle}被触发之后移除{@link CoreTask.TaskListener}
 *
 * @param <Param>    任务参数类型
 * @param <Progress> 任务执行过程类型
 * @param <Result>   任务执行结果对象类型
 */
public class AutoTaskListener<Param, Progress, Result> extends MultiTaskListener<Progress, Result> {

    private final CoreTask<Param, Progress, Result> task;
    /**
     * Initialised with the object, so it exists before either constructor registers it; the inner
     * class reaches the outer instance through AutoTaskListener.this.
     */
    private final ClearLifeCycle mLifeCycle = new ClearLifeCycle() {
        @Override
        public void onClear() {
            AutoTaskListener.this.clear();
        }
    };

    public AutoTaskListener(LifecycleOwner owner, CoreTask<Param, Progress, Result> task) {
        this.task = task;
        owner.getLifecycle().addObserver(mLifeCycle.asObserver());
    }

    public AutoTaskListener(ILifeCycle cycle, CoreTask<Param, Progress, Result> task) {
        this.task = task;
        cycle.register(mLifeCycle);
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> add(@Nullable CoreTask.TaskListener<Result> listener) {
        super.add(listener);
        return this;
    }

    /**
     * Emptying alone would leave this empty group registered on the task. detach also drops it
     * from the task's listener list, so it gets no further events.
     */
    @Override
    public void clear() {
        super.clear();
        detach();
    }

    public void detach() {
        task.remove(this);
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnDone(Callback<Void> callback) {
        super.doOnDone(callback);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnFailure(Callback<Throwable> callback) {
        super.doOnFailure(callback);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnProgress(Callback<Progress> callback) {
        super.doOnProgress(callback);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnStart(Callback<Void> callback) {
        super.doOnStart(callback);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnSuccess(Callback<Result> callback) {
        super.doOnSuccess(callback);
        return this;
    }

    public void exec(@Nullable Param... params) {
        task.exec(params);
    }

    /**
     * Null is ignored. The IndicatorListener goes into this group rather than into the task, so it
     * is dropped with the others when the lifecycle clears. A CancelableCtrl is also handed the
     * task through set.
     */
    public AutoTaskListener<Param, Progress, Result> indicator(@Nullable Indicator indicator) {
        if (indicator != null) {
            if (indicator instanceof CancelableCtrl) {
                ((CancelableCtrl) indicator).set(task);
            }
            add(new IndicatorListener<Result>(indicator));
        }
        return this;
    }
}
