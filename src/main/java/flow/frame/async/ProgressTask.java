/*
 * Lets a task report progress and check cancellation through an ICtrl. Subclasses implement
 * exec(param, publisher), and the final exec(Params) unpacks the Params pair. progressTask wraps
 * the work in a new CoreTask on each call and passes that CoreTask as the ICtrl, so progress
 * reaches the main thread and cancel is visible to the work.
 */
package flow.frame.async;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

public abstract class ProgressTask<Param, Progress, Result> extends Task<ProgressTask.Params<Param, Progress>, Result> {

    @SuppressWarnings("unchecked")
    @Override
    public final Result exec(Params<Param, Progress> progressParams) throws Exception {
        // Without a publisher, an ICtrl that drops progress and always reports not cancelled is
        // used, so subclasses never receive null.
        ICtrl<Progress> ctrl = progressParams.publisher != null ? progressParams.publisher : new ICtrl<Progress>() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void publish(Progress o) {

            }
        };
        return exec(progressParams.param, ctrl);
    }

    public abstract Result exec(Param param, @NonNull ICtrl<Progress> publisher) throws Exception;

    @SuppressLint("StaticFieldLeak")
    public CoreTask<Param, Progress, Result> progressTask() {
        return new CoreTask<Param, Progress, Result>() {
            @Override
            protected Result doInBack(Param param) throws Throwable {
                return ProgressTask.this.exec(param, this);
            }
        };
    }

    public interface ICtrl<Progress> {
        boolean isCancelled();

        void publish(Progress progress);
    }

    public static class Params<Param, Progress> {
        final Param param;
        final ICtrl<Progress> publisher;

        public Params(Param param, ICtrl<Progress> publisher) {
            this.param = param;
            this.publisher = publisher;
        }
    }
}
