/*
 * Makes StateCtrl transitions thread-safe by running moveTo and start under a lock on the
 * controller and by creating its InstanceCache with the flag true. Reading the current state
 * through getCurrent is forbidden. Subclasses are expected to read the cur field inside their own
 * synchronized blocks, while forceGetCurrent returns it without any lock.
 */
package flow.frame.util;

import android.support.annotation.Nullable;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

public abstract class ConcurrentStateCtrl<T extends StateCtrl.State> extends StateCtrl<T>
{

    public ConcurrentStateCtrl()
    {
    }

    public ConcurrentStateCtrl(@Nullable Callback<T> finish)
    {
        super(finish);
    }

    public ConcurrentStateCtrl(@Nullable ResultCallback<Class<? extends T>, T> getter)
    {
        super(getter);
    }

    public ConcurrentStateCtrl(@Nullable ResultCallback<Class<? extends T>, T> getter,
            @Nullable Callback<T> finish)
    {
        super(getter, finish);
    }

    @Override
    protected InstanceCache<T, Void> createCache()
    {
        return new InstanceCache<>(true);
    }

    @Override
    public final T getCurrent()
    {
        // Declared final and always throws, so no subclass can bring back unlocked access through
        // this method.
        throw new IllegalStateException("getCurrent() method should not be called since you've been using ConcurrentStateCtrl, "
                + "you should sub class ConcurrentStateCtrl and impl you own interface, then use super.cur in synchronized body");
    }

    public T forceGetCurrent()
    {
        return cur;
    }

    @Override
    public <E extends T> E moveTo(Class<E> clazz, @Nullable Object param)
    {

        synchronized (this) {
            return super.moveTo(clazz, param);
        }
    }

    @Override
    public <E extends T> E start(Class<E> clazz, @Nullable Object params)
    {
        synchronized (this) {
            return super.start(clazz, params);
        }
    }
}
