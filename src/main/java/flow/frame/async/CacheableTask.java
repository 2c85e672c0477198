/*
 * Wraps another Task and keeps its first cacheable result. Later exec calls return the held value
 * without running the wrapped task, until clear resets it.
 */
package flow.frame.async;

import android.support.annotation.Nullable;

import flow.frame.util.callback.ResultCallback;

import java.util.concurrent.atomic.AtomicReference;

public class CacheableTask<Params, Result> extends Task<Params, Result> {
    private final AtomicReference<Result> holder = new AtomicReference<>();
    private final Task<Params, Result> task;
    private final ResultCallback<Result, Boolean> cacheIf;

    public CacheableTask(Task<Params, Result> task, @Nullable ResultCallback<Result, Boolean> cacheIf) {
        this.task = task;
        this.cacheIf = cacheIf;
    }

    /**
     * With no predicate, any non-null result is cached; a predicate that returns null or false
     * counts as no.
     */
    protected boolean cacheIf(Result result) {
        return cacheIf != null ? Boolean.TRUE.equals(cacheIf.onCall(result)) : result != null;
    }

    public void clear() {
        holder.set(null);
    }

    /**
     * The unlocked read serves the cached path, and the locked re-read stops concurrent callers
     * from running the task twice. A result that is not cached is still returned, and an exception
     * propagates without storing anything.
     */
    @Override
    public Result exec(Params params) throws Exception {
        Result result = holder.get();
        if (result == null) {
            synchronized (this) {
                result = holder.get();
                if (result == null) {
                    result = task.exec(params);
                    holder.set(result != null && cacheIf(result) ? result : null);
                    // 通知线程执行结果
                    notifyAll();
                }
            }
        }
        return result;
    }

    @Nullable
    public Result get() {
        return holder.get();
    }
}
