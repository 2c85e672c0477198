/*
 * Delivers each result on the Android main thread. When called on the main looper it runs inline;
 * otherwise it posts the same work through Threads.runOnUiThread. The optional wrapped target is
 * notified first, then onCallOnMainThread.
 */
package flow.frame.util.callback;

import android.os.Looper;

public abstract class MainThreadCallback<Result> implements Callback<Result> {

    final Callback<Result> target;

    public MainThreadCallback() {
        this(null);
    }

    public MainThreadCallback(Callback<Result> target) {
        this.target = target;
    }

    @Override
    public final void onCall(final Result o) {
        // Comparing loopers tells whether the current thread is the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            SimpleCallback.call(target, o);
            onCallOnMainThread(o);
        } else {
            flow.frame.async.Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleCallback.call(target, o);
                    onCallOnMainThread(o);
                }
            });
        }
    }

    public abstract void onCallOnMainThread(Result o);
}
