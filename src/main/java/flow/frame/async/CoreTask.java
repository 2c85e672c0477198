/*
 * Runs one unit of work as an AsyncTask and fans its events out to a MultiTaskListener. exec
 * starts it, and onPreExecute fires onStart. doInBackground then calls the subclass's doInBack on
 * a worker thread and packs its value or thrown error into a ResultHolder. onPostExecute, on the
 * main thread, dispatches onSuccess or onFailure and then onDone. A cancelled run takes the
 * onCancelled path and reports a CancelException. onDone empties the listener list, and as with
 * any AsyncTask an instance runs only once.
 */
package flow.frame.async;

import android.arch.lifecycle.LifecycleOwner;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;
import flow.frame.util.FlowLog;
import flow.frame.util.callback.Callback;

import java.util.concurrent.Executor;

public abstract class CoreTask<Param, Progress, Result>
        extends AsyncTask<Param, Progress, CoreTask.ResultHolder<Result>>
        implements Cancelable, ProgressTask.ICtrl<Progress> {
    public static final String TAG = "CoreTask";
    /**
	 * 任务运行的放回结果,比较难以处理任务的最后执行状态,所以此处进行封装,
     * 把执行结果和异常结果都放置到一起，最后进行处理
     */
    protected volatile ResultHolder<Result> resultHolder;
    private final MultiTaskListener<Progress, Result> multiListener = new MultiTaskListener<>();
    /**
     * Null means exec uses AsyncTask's default executor.
     */
    private Executor executor;
    private ClearLifeCycle mLifeCycle;

    /**
     * Created lazily and then reused, so auto and automatic bind the same canceller. Its onClear
     * cancels the task without interrupting it.
     */
    private ClearLifeCycle getLifeCycle() {
        if (mLifeCycle != null) {
            return mLifeCycle;
        }
        mLifeCycle = new ClearLifeCycle() {
            @Override
            public void onClear() {
                CoreTask.this.cancel();
            }
        };
        return mLifeCycle;
    }

    public CoreTask<Param, Progress, Result> add(TaskListener<Result> listener) {
        multiListener.add(listener);
        return this;
    }

    /**
     * With the flag set, the lifecycle clear also cancels the task. Either way, the returned
     * AutoTaskListener is added here and at that point removes itself together with the callbacks
     * chained on it. Callbacks added directly to the task stay.
     */
    public AutoTaskListener<Param, Progress, Result> auto(ILifeCycle cycle, boolean cancelAtLifecycleClear) {
        if (cancelAtLifecycleClear) {
            cycle.register(getLifeCycle());
        }
        AutoTaskListener<Param, Progress, Result> listener = new AutoTaskListener<>(cycle, this);
        add(listener);
        return listener;
    }

    public AutoTaskListener<Param, Progress, Result> automatic(LifecycleOwner owner, boolean cancelAtLifecycleClear) {
        if (cancelAtLifecycleClear) {
            owner.getLifecycle().addObserver(getLifeCycle().asObserver());
        }
        AutoTaskListener<Param, Progress, Result> listener = new AutoTaskListener<>(owner, this);
        add(listener);
        return listener;
    }

    /**
     * cancel(false) never interrupts a running doInBack. AsyncTask lets it finish and then calls
     * onCancelled instead of onPostExecute, so the computed result is discarded.
     */
    @Override
    public void cancel() {
        cancel(false);
    }

    public void clear() {
        multiListener.clear();
    }

    public boolean contains(TaskListener<Result> listener) {
        return multiListener.contains(listener);
    }

    protected abstract Result doInBack(Param param) throws Throwable;

    /**
     * Only the first argument reaches doInBack, and a null or empty array gives null, so exec(a,
     * b) runs doInBack(a). Catching Throwable turns every error into a failed ResultHolder instead
     * of letting it escape the worker thread.
     */
    @Override
    protected ResultHolder<Result> doInBackground(Param... arr) {
        Param param = arr != null && arr.length >= 1 ? arr[0] : null;
        ResultHolder<Result> result;
        try {
            result = new ResultHolder<>(doInBack(param), null);
        } catch (Throwable e) {
            FlowLog.e(e);
            result = new ResultHolder<>(null, e);
        }
        return result;
    }

    public CoreTask<Param, Progress, Result> doOnDone(Callback<Void> callback) {
        multiListener.doOnDone(callback);
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnFailure(Callback<Throwable> callback) {
        multiListener.doOnFailure(callback);
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnProgress(Callback<Progress> callback) {
        multiListener.doOnProgress(callback);
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnStart(Callback<Void> callback) {
        multiListener.doOnStart(callback);
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnSuccess(Callback<Result> callback) {
        multiListener.doOnSuccess(callback);
        return this;
    }

    /**
     * 此处方法是在执行任务，执行的结果可以添加额外的{@link TaskListener}处理
     *
     * @param params 任务参数
     */
    @SuppressWarnings("unchecked")
    public void exec(Param... params) {
        // The executor is chosen at exec time, so setExecutor must come before it. A second exec
        // on the same instance fails inside AsyncTask.
        if (executor != null) {
            executeOnExecutor(executor, params);
        } else {
            execute(params);
        }
    }

    public Throwable getException() {
        return resultHolder != null ? resultHolder.e : null;
    }

    public Result getResult() {
        return resultHolder != null ? resultHolder.result : null;
    }

    public CoreTask<Param, Progress, Result> indicator(@Nullable Indicator indicator) {
        if (indicator != null) {
            if (indicator instanceof CancelableCtrl) {
                ((CancelableCtrl) indicator).set(this);
            }
            add(new IndicatorListener<Result>(indicator));
        }
        return this;
    }

    /**
     * Listeners see a cancelled run as onFailure with a CancelException followed by onDone, so
     * indicators and done handlers still finish.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // 被取消任务的抛出异常
        resultHolder = new ResultHolder<>(null, new CancelException());
        onFailure(resultHolder.e);
        onDone();
    }

    /**
     * Clearing after onDone means listeners added later are never called.
     */
    protected void onDone() {
        multiListener.onDone();
        clear();
    }

    protected void onFailure(@Nullable Throwable e) {
        multiListener.onFailure(e);
    }

    /**
     * A null e marks success even when result is null, so onSuccess can receive null.
     */
    @Override
    protected void onPostExecute(ResultHolder<Result> holder) {
        super.onPostExecute(holder);
        this.resultHolder = holder;
        if (this.resultHolder.e == null) {
            onSuccess(this.resultHolder.result);
        } else {
            onFailure(this.resultHolder.e);
        }
        onDone();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart();
    }

    /**
     * Only the first published value is forwarded.
     */
    @Override
    protected void onProgressUpdate(Progress... progress) {
        super.onProgressUpdate(progress);
        Progress value = progress != null && progress.length > 0 ? progress[0] : null;
        multiListener.onUpdateProgress(value);
    }

    protected void onStart() {
        multiListener.onStart();
    }

    protected void onSuccess(Result result) {
        multiListener.onSuccess(result);
    }

    /**
     * Sends ICtrl progress through AsyncTask, so onProgressUpdate runs on the main thread. The
     * isCancelled required by ICtrl is met by AsyncTask's own method.
     */
    @Override
    public void publish(Progress progress) {
        publishProgress(progress);
    }

    public boolean remove(TaskListener<Result> listener) {
        return multiListener.remove(listener);
    }

    public CoreTask<Param, Progress, Result> setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * 任务执行监听器，包含任务开启，任务成功，任务失败，任务完成和任务执行过程
     *
     * @param <Progress> 任务执行过程类型
     * @param <Result>   任务执行结果
     */
    public interface OnTaskProgressListener<Progress, Result> extends TaskListener<Result> {
        void onUpdateProgress(Progress progress);
    }

    @MainThread
    public interface TaskListener<Result> {
        void onDone();

        void onFailure(@Nullable Throwable e);

        void onStart();

        void onSuccess(Result result);
    }

    /**
     * Created only inside CoreTask. A non-null e means failure, and result is then null.
     */
    public static class ResultHolder<Result> {
        public final Result result;
        public final Throwable e;

        private ResultHolder(Result result, Throwable e) {
            this.result = result;
            this.e = e;
        }
    }
}
