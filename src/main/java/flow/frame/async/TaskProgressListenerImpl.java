/*
 * Adds an empty progress callback to TaskListenerImpl, so subclasses override only the events they
 * need.
 */
package flow.frame.async;

public class TaskProgressListenerImpl<Progress, Result> extends TaskListenerImpl<Result>
        implements CoreTask.OnTaskProgressListener<Progress, Result> {

    @Override
    public void onUpdateProgress(Progress progress) {
    }
}
