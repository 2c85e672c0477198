/*
 * Holds a finished result for a TaskRequester: get returns it, load wraps it without starting new
 * work, and a matching consume returns to IdleState.
 */
package flow.frame.async.requester;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.async.Task;

/**
 * 已加载状态
 */
public class LoadedState extends TaskState {

    public static final String TAG = "LoadedState";
    private Object result;

    @Override
    public boolean consume(@Nullable Object t) {
        // Null consumes whatever is stored; a non-null value consumes only if equals() matches the
        // stored result, otherwise the state stays loaded and false is returned.
        if (t == null || t.equals(result)) {
            moveTo(IdleState.class);
            return true;
        }
        return false;
    }

    @Override
    Object get() {
        return result;
    }

    @NonNull
    @Override
    Task load() {
        return Task.from(result);
    }

    @Override
    public void onStart(@Nullable Object param) {
        super.onStart(param);
        // Must be entered with a non-null result; LoadingState only moves here when its result is
        // non-null.
        if (param == null) {
            throw new IllegalStateException();
        }
        result = param;
    }
}
