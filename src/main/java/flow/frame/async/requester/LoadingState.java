/*
 * Launches the requester's task on entry and waits for its outcome. Success with a non-null result
 * moves to LoadedState; a null result or a failure moves to IdleState.
 */
package flow.frame.async.requester;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.util.FlowLog;

/**
 * 加载中状态
 */
public class LoadingState extends TaskState {
    public static final String TAG = "LoadingState";

    /**
     * The task this state launched; callbacks for any other task are ignored by the identity
     * checks below.
     */
    CoreTask task;

    @Override
    boolean consume(@Nullable Object t) {
        // A null consume leaves for IdleState; the launched task's later callbacks then reach
        // whichever state is current, where the identity checks fail. Non-null is rejected because
        // nothing has been loaded yet.
        if (t == null) {
            moveTo(IdleState.class);
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    Task load() {
        return new Task() {
            @Override
            public Object exec(Object param) throws Exception {
                // Reads the result field of the ResultHolder returned by the running CoreTask's
                // get().
                return ((CoreTask.ResultHolder) task.get()).result;
            }
        };
    }

    @Override
    void onFailure(CoreTask task, Throwable e) {
        super.onFailure(task, e);
        // Compared by identity so that a callback from an earlier task cannot change the state.
        if (task == this.task) {
            moveTo(IdleState.class);
        }
    }

    @Override
    public void onStart(@Nullable Object param) {
        super.onStart(param);
        FlowLog.d(tag, "onStart: launch task");
        task = requester.launch();
    }

    @Override
    void onSuccess(CoreTask task, Object result) {
        super.onSuccess(task, result);
        if (task == this.task) {
            if (result != null) {
                moveTo(LoadedState.class, result);
            } else {
                moveTo(IdleState.class);
            }
        }
    }
}
