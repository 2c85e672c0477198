package flow.frame.activity;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;

/**
 * Calls onClear once its host is destroyed, whether the host is an {@link ILifeCycle} it is
 * registered with or a {@link LifecycleOwner} observed through {@link #asObserver()}.
 */
public abstract class ClearLifeCycle extends LifeCycleImpl {

    private LifecycleObserver mObserver;

    public ClearLifeCycle() {
    }

    public abstract void onClear();

    @Override
    public void onDestroy() {
        super.onDestroy();
        onClear();
    }

    /**
     * The same observer is returned on every call, so it can be removed again.
     */
    public LifecycleObserver asObserver() {
        if (mObserver == null) {
            mObserver = new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        onClear();
                    }
                }
            };
        }
        return mObserver;
    }
}
