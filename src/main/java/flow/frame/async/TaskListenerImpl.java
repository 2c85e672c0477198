package flow.frame.async;

import android.support.annotation.Nullable;

/**
 * A listener that does nothing; override the events you need.
 */
public class TaskListenerImpl<Result> implements CoreTask.TaskListener<Result> {

    @Override
    public void onDone() {
    }

    @Override
    public void onFailure(@Nullable Throwable e) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Result result) {
    }
}
