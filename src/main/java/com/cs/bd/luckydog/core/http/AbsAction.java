package com.cs.bd.luckydog.core.http;

import flow.frame.async.Task;

/**
 * One blocking request of the luckydog API, or several in a row; proceed() runs it off the main
 * thread and gives its result or throws.
 *
 * @param <T> the result type
 */
public abstract class AbsAction<T> {

    protected final String mTag;

    public AbsAction(String tag) {
        mTag = tag;
    }

    public abstract T proceed() throws Exception;

    /**
     * @return a task that runs proceed(), for the async task framework
     */
    public Task<Void, T> asTask() {
        return new Task<Void, T>() {
            @Override
            public T exec(Void param) throws Exception {
                return proceed();
            }
        };
    }
}
