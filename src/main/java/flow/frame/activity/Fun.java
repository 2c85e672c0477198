/*
 * Base class for feature components hosted by a FunProxy. onAttach stores the host, cast to
 * FunProxy, and every other method forwards to it, so they all need onAttach to have run first;
 * getHost returns null until then.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 在{@link FunProxy}中使用的功能组件，个体之间可以通过{@link FunProxy#getEvent(Class)}或{@link FunProxy#getEvent(Class, boolean)}进行数据和事件交换
 */
public abstract class Fun extends LifeCycleImpl {

    private FunProxy mActivityProxy;

    public Activity getActivity() {
        return mActivityProxy.getActivity();
    }

    @NonNull
    public <T> T getEvent(Class<T> type) {
        return mActivityProxy.getEvent(type);
    }

    @NonNull
    public <T> T getEvent(Class<T> type, boolean strict) {
        return mActivityProxy.getEvent(type, strict);
    }

    public FunProxy getHost() {
        return mActivityProxy;
    }

    public Context getResContext() {
        return mActivityProxy.getResContext();
    }

    @Override
    public void onAttach(ILifeCycle host) {
        super.onAttach(host);
        // A host that is not a FunProxy fails here with a ClassCastException, so Funs can only be
        // registered with a FunProxy.
        mActivityProxy = (FunProxy) host;
    }
}
