/*
 * Wraps one computation, exec(Param), and turns it into other forms: a background CoreTask, a
 * cache wrapper, a Callable, a FutureTask, a Runnable, a parameterless Task or a TaskRequester.
 * Each of these forms calls back into exec, so a subclass only implements exec. Any parameter is
 * captured when the form is built, but exec runs only when that form is invoked.
 */
package flow.frame.async;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import flow.frame.async.requester.TaskRequester;
import flow.frame.util.FlowLog;
import flow.frame.util.callback.ResultCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

/**
 * 任务
 *
 * @param <Param>
 * @param <Result>
 */
public abstract class Task<Param, Result> {
    public static final String TAG = "Task";

    /**
     * The returned task ignores its parameter and returns the same captured reference on every
     * exec.
     */
    public static <Result> Task<Void, Result> from(final Result result) {
        return new Task<Void, Result>() {
            @Override
            public Result exec(Void param) throws Exception {
                return result;
            }
        };
    }

    /**
     * The callable is invoked once for each exec, not once when the task is created.
     */
    public static <Result> Task<Void, Result> from(final Callable<Result> callable) {
        return new Task<Void, Result>() {
            @Override
            public Result exec(Void param) throws Exception {
                return callable.call();
            }
        };
    }

    /**
     * 生成异步任务
     *
     * @return
     */
    public CoreTask<Param, Void, Result> async() {
        // Runs on the shared cached thread pool held by Threads.
        return async(Threads.getExecutor());
    }

    /**
     * 生成异步任务
     *
     * @return
     */
    @SuppressLint("StaticFieldLeak")
    public CoreTask<Param, Void, Result> async(@Nullable Executor executor) {
        // The CoreTask's background step delegates straight to this task's exec; the executor is
        // passed on as given, even when null.
        return new CoreTask<Param, Void, Result>() {
            @Override
            protected Result doInBack(Param param) throws Throwable {
                return Task.this.exec(param);
            }
        }.setExecutor(executor);
    }

    /**
     * 包装为缓存任务
     *
     * @param result
     * @return
     */
    public CacheableTask<Param, Result> cache(@Nullable ResultCallback<Result, Boolean> result) {
        return new CacheableTask<>(this, result);
    }

    /**
     * 生成Callable
     *
     * @param param
     * @return
     */
    public Callable<Result> callable(final Param param) {
        return new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                // Exceptions from exec propagate to whoever calls call().
                return exec(param);
            }
        };
    }

    /**
     * 运行任务
     *
     * @param param
     * @return
     * @throws Exception
     */
    public abstract Result exec(Param param) throws Exception;

    /**
     * 获取future
     *
     * @param param
     * @return
     */
    public RunnableFuture<Result> future(Param param) {
        // The FutureTask is not started here; get() waits until someone runs it, for example by
        // handing it to an executor.
        return new FutureTask<Result>(callable(param));
    }

    public TaskRequester<Result> requester() {
        return requester(null);
    }

    public TaskRequester<Result> requester(@Nullable String tag) {
        // A null tag makes TaskRequester generate one from its own hash code.
        return new TaskRequester<>(tag, this);
    }

    /**
     * 生成Runnable
     *
     * @param param
     * @return
     */
    public Runnable runnable(final Param param) {
        return new Runnable() {
            @Override
            public void run() {
                // Only Exception is caught and just logged, and the result is dropped, so whoever
                // calls run() never learns about a failure; Errors still propagate.
                try {
                    exec(param);
                } catch (Exception e) {
                    FlowLog.d(TAG, "runnable-> ", e);
                }
            }
        };
    }

    public Task<Void, Result> simple(final Param param) {
        return new Task<Void, Result>() {
            @Override
            public Result exec(Void p) throws Exception {
                // Binds param now, so the result fits code that wants a Task<Void, Result>, such
                // as the tasks returned by TaskRequester.load.
                return Task.this.exec(param);
            }
        };
    }
}
