package com.cs.bd.luckydog.core.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several actions run one after the other: each chain makes its action from the result of the
 * one before, and the results of all of them make this action's result.
 *
 * @param <T> the result type
 */
public abstract class MergeAction<T> extends AbsAction<T> {

    private final List<AbsChain> mChains = new ArrayList<>();

    public MergeAction(String tag) {
        super(tag);
    }

    protected MergeAction<T> merge(AbsChain<?> chain) {
        mChains.add(chain);
        return this;
    }

    protected abstract T prepareResult(MergedResult result) throws Exception;

    @Override
    public T proceed() throws Exception {
        MergedResult merged = new MergedResult();
        Object previous = null;
        for (AbsChain chain : mChains) {
            AbsAction action = chain.genNext(previous);
            previous = chain.proceed(action);
            merged.mResults.put(action.getClass(), previous);
        }
        return prepareResult(merged);
    }

    /**
     * One step: the action to run after the previous step's result, and how to run it.
     *
     * @param <R> the previous step's result type
     */
    public abstract static class AbsChain<R> {

        public abstract AbsAction genNext(R result) throws Exception;

        public Object proceed(AbsAction action) throws Exception {
            return action.proceed();
        }
    }

    /**
     * The results of the steps, by the class of the action that gave them.
     */
    public static class MergedResult {
        final Map<Class, Object> mResults = new HashMap<>();

        public <R> R get(Class<? extends AbsAction> actionClass) {
            return (R) mResults.get(actionClass);
        }
    }
}
