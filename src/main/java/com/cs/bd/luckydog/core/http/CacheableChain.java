package com.cs.bd.luckydog.core.http;

import flow.frame.util.callback.ResultCallback;

/**
 * A step that runs its own action, ignoring the previous result, and keeps a result the condition
 * accepts until clear().
 *
 * @param <T> the action's result type
 */
public class CacheableChain<T> extends MergeAction.AbsChain<Object> {

    private final AbsAction<T> mAction;
    private ResultCallback<T, Boolean> mCacheIf;
    private volatile T mCache;

    public CacheableChain(AbsAction<T> action) {
        mAction = action;
    }

    public CacheableChain<T> setCacheIf(ResultCallback<T, Boolean> cacheIf) {
        mCacheIf = cacheIf;
        return this;
    }

    public void clear() {
        mCache = null;
    }

    @Override
    public AbsAction genNext(Object result) {
        return mAction;
    }

    @Override
    public Object proceed(AbsAction action) throws Exception {
        T cache = mCache;
        if (cache != null) {
            return cache;
        }
        T result = mAction.proceed();
        if (mCacheIf == null || Boolean.TRUE.equals(mCacheIf.onCall(result))) {
            mCache = result;
        }
        return result;
    }
}
