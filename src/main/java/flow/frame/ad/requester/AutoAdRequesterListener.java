/*
 * Wraps listener fan-out and ties it to a lifecycle. Each constructor registers a ClearLifeCycle
 * with either a LifecycleOwner or an ILifeCycle. When that lifecycle signals clear, the
 * non-persistent listeners are dropped and this wrapper removes itself from the bound requester.
 * prepare simply forwards to that requester.
 */
package flow.frame.ad.requester;

import android.arch.lifecycle.LifecycleOwner;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;

/**
 * 绑定生命周期的广告请求监听器包装类
 */
public class AutoAdRequesterListener extends MultiAdRequesterListener {
    private final ClearLifeCycle mLifeCycle = new ClearLifeCycle() {
        @Override
        public void onClear() {
            //如果监听的生命周期结束触发这里，步骤：
            //1. 重置当前列表内的监听
            //2. 移除指定 requester 中的当前监听器
            AutoAdRequesterListener.this.clear();
        }
    };
    private final AdRequester mRequester;

    public AutoAdRequesterListener(LifecycleOwner owner, AdRequester requester) {
        this.mRequester = requester;
        owner.getLifecycle().addObserver(mLifeCycle.asObserver());
    }

    public AutoAdRequesterListener(ILifeCycle lifeCycle, AdRequester requester) {
        this.mRequester = requester;
        lifeCycle.register(mLifeCycle);
    }

    @Override
    public AutoAdRequesterListener add(AdRequester.Listener listener) {
        // The cast holds because super.add returns this, so chained calls keep this subclass's
        // type.
        return (AutoAdRequesterListener) super.add(listener);
    }

    @Override
    public void clear() {
        super.clear();
        // The list is reset first and then detach calls mRequester.remove(this), so after a
        // lifecycle clear the requester no longer dispatches to this wrapper.
        detach();
    }

    /**
     * 从绑定的广告请求器中移除当前监听
     */
    public void detach() {
        mRequester.remove(this);
    }

    /**
     * 触发绑定的广告请求器 prepare
     */
    public void prepare() {
        mRequester.prepare();
    }
}
