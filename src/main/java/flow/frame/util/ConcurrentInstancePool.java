/*
 * A thread-safe variant of InstancePool. obtain and recycle run the superclass logic inside a lock
 * on the pool object, so threads cannot take or return instances at the same time. The
 * constructors only forward to the superclass.
 */
package flow.frame.util;

import android.support.annotation.NonNull;

import flow.frame.util.callback.ResultCallback;

public class ConcurrentInstancePool<Type extends InstancePool.AbsRecyclableItem> extends
        InstancePool<Type>
{
    public ConcurrentInstancePool(@NonNull ResultCallback<Void, Type> creator)
    {
        super(creator);
    }

    public ConcurrentInstancePool(@NonNull ResultCallback<Void, Type> creator, int avgAmount)
    {
        super(creator, avgAmount);
    }

    public ConcurrentInstancePool(@NonNull Class<? extends Type> classType)
    {
        super(classType);
    }

    @Override
    @NonNull
    public Type obtain()
    {
        synchronized (this) {
            return super.obtain();
        }
    }

    @Override
    void recycle(Type type)
    {
        synchronized (this) {
            super.recycle(type);
        }
    }
}
