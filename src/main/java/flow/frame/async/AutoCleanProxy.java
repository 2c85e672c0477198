/*
 * Keeps a MultiProxy of delegates tied to a lifecycle. The private constructors register the
 * instance with a LifecycleOwner or an ILifeCycle, and when that lifecycle clears, onClear empties
 * the delegate set. Instances come only from the static factories; callers then add delegates and
 * use the object that add returns.
 */
package flow.frame.async;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;
import flow.frame.util.MultiProxy;
import flow.frame.util.callback.Callback;

public class AutoCleanProxy extends ClearLifeCycle {
    public static final String TAG = "AutoCleanProxy";

    private final MultiProxy proxy;

    private AutoCleanProxy(MultiProxy delegate, @NonNull LifecycleOwner owner) {
        this.proxy = delegate;
        owner.getLifecycle().addObserver(asObserver());
    }

    private AutoCleanProxy(MultiProxy delegate, @NonNull ILifeCycle cycle) {
        this.proxy = delegate;
        cycle.register(this);
    }

    public static AutoCleanProxy newCallback(@NonNull LifecycleOwner owner) {
        return newInstance(Callback.class, owner);
    }

    public static AutoCleanProxy newCallback(@NonNull ILifeCycle cycle) {
        return newInstance(Callback.class, cycle);
    }

    public static AutoCleanProxy newInstance(Class clazz, @NonNull LifecycleOwner owner) {
        return new AutoCleanProxy(MultiProxy.newInstance(clazz), owner);
    }

    public static AutoCleanProxy newInstance(Class clazz, @NonNull ILifeCycle cycle) {
        return new AutoCleanProxy(MultiProxy.newInstance(clazz), cycle);
    }

    /**
     * Registers obj with the MultiProxy and returns its getProxy result cast to T. The cast is
     * erased at runtime, so a wrong T only fails where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    public <T> T add(T obj) {
        proxy.add(obj);
        return (T) proxy.getProxy();
    }

    public void clear() {
        proxy.clear();
    }

    public MultiProxy getProxy() {
        return proxy;
    }

    @Override
    public void onClear() {
        clear();
    }
}
