/*
 * Broadcasts task events to an ordered list of listeners. Each doOn* method wraps one Callback in
 * an anonymous adapter that reacts to a single event after calling its super. The on* methods walk
 * the list by index and pass each event to every entry in insertion order. CoreTask and
 * AutoTaskListener both use this class to hold their listeners.
 */
package flow.frame.async;

import android.support.annotation.Nullable;

import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class MultiTaskListener<Progress, Result>
        implements CoreTask.OnTaskProgressListener<Progress, Result> {

    private final List<CoreTask.TaskListener<Result>> listeners = new ArrayList<>();

    /**
     * Null is skipped but duplicates are kept, so the same listener added twice gets each event
     * twice.
     */
    public MultiTaskListener<Progress, Result> add(@Nullable CoreTask.TaskListener<Result> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public void clear() {
        listeners.clear();
    }

    /**
     * Matches by equals through List.contains; null is never contained.
     */
    public boolean contains(@Nullable CoreTask.TaskListener<Result> listener) {
        return listener != null && listeners.contains(listener);
    }

    /**
     * Each call adds a new adapter, so calling it twice with the same callback runs that callback
     * twice per event.
     */
    public MultiTaskListener<Progress, Result> doOnDone(Callback<Void> callback) {
        return add(new TaskListenerImpl<Result>() {
            @Override
            public void onDone() {
                super.onDone();
                SimpleCallback.call(callback);
            }
        });
    }

    public MultiTaskListener<Progress, Result> doOnFailure(Callback<Throwable> callback) {
        return add(new TaskListenerImpl<Result>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                SimpleCallback.call(callback, e);
            }
        });
    }

    public MultiTaskListener<Progress, Result> doOnProgress(Callback<Progress> callback) {
        return add(new TaskProgressListenerImpl<Progress, Result>() {
            @Override
            public void onUpdateProgress(Progress o) {
                super.onUpdateProgress(o);
                SimpleCallback.call(callback, o);
            }
        });
    }

    public MultiTaskListener<Progress, Result> doOnStart(Callback<Void> callback) {
        return add(new TaskListenerImpl<Result>() {
            @Override
            public void onStart() {
                super.onStart();
                SimpleCallback.call(callback);
            }
        });
    }

    public MultiTaskListener<Progress, Result> doOnSuccess(Callback<Result> callback) {
        return add(new TaskListenerImpl<Result>() {
            @Override
            public void onSuccess(Result o) {
                super.onSuccess(o);
                SimpleCallback.call(callback, o);
            }
        });
    }

    /**
     * The size is re-read on each pass, so a listener added during dispatch is reached in the same
     * pass, while removing one shifts later entries down a slot. Entries that the DataUtil lookup
     * returns as null are skipped. The other on* methods walk the list the same way.
     */
    @Override
    public void onDone() {
        CoreTask.TaskListener<Result> listener;
        for (int i = 0; i < listeners.size(); i++) {
            listener = DataUtil.get(listeners, i);
            if (listener != null) {
                listener.onDone();
            }
        }
    }

    @Override
    public void onFailure(@Nullable Throwable e) {
        CoreTask.TaskListener<Result> listener;
        for (int i = 0; i < listeners.size(); i++) {
            listener = DataUtil.get(listeners, i);
            if (listener != null) {
                listener.onFailure(e);
            }
        }
    }

    @Override
    public void onStart() {
        CoreTask.TaskListener<Result> listener;
        for (int i = 0; i < listeners.size(); i++) {
            listener = DataUtil.get(listeners, i);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onSuccess(Result result) {
        CoreTask.TaskListener<Result> listener;
        for (int i = 0; i < listeners.size(); i++) {
            listener = DataUtil.get(listeners, i);
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }

    /**
     * Progress reaches only entries that are OnTaskProgressListener instances, and others are
     * passed over. The raw cast drops the generic check on the Progress type.
     */
    @Override
    public void onUpdateProgress(Progress progress) {
        CoreTask.TaskListener<Result> listener;
        for (int i = 0; i < listeners.size(); i++) {
            listener = DataUtil.get(listeners, i);
            if (listener instanceof CoreTask.OnTaskProgressListener) {
                ((CoreTask.OnTaskProgressListener) listener).onUpdateProgress(progress);
            }
        }
    }

    /**
     * Removes only the first equal entry, so a listener added twice stays registered once. Returns
     * false for null or an empty list.
     */
    public boolean remove(@Nullable CoreTask.TaskListener<Result> listener) {
        return listener != null && !DataUtil.isEmpty(listeners) && listeners.remove(listener);
    }
}
