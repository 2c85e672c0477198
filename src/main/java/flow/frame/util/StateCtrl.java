package flow.frame.util;

import android.support.annotation.Nullable;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;

/**
 * A state machine with one cached instance per state class. Moving stops the current state, then
 * starts the next one with the given argument; the next one is current before its onStart runs,
 * so it may move on from there.
 */
public class StateCtrl<T extends StateCtrl.State> {

    protected T cur;

    private final InstanceCache<T, Void> mCache;

    public StateCtrl() {
        this(null, null);
    }

    /**
     * @param onCreate called once for each state instance, before it first starts
     */
    public StateCtrl(@Nullable Callback<T> onCreate) {
        this(null, onCreate);
    }

    /**
     * @param factory makes a state from its class; null, or a null result, uses the no-arg
     *                constructor
     */
    public StateCtrl(@Nullable ResultCallback<Class<? extends T>, T> factory) {
        this(factory, null);
    }

    public StateCtrl(@Nullable ResultCallback<Class<? extends T>, T> factory, @Nullable final Callback<T> onCreate) {
        mCache = createCache();
        mCache.setConstructor(factory);
        mCache.setInitCallback(new Callback<T>() {
            @Override
            public void onCall(T state) {
                state.mCtrl = StateCtrl.this;
                SimpleCallback.call(onCreate, state);
            }
        });
    }

    protected InstanceCache<T, Void> createCache() {
        return new InstanceCache<>(false);
    }

    public T getCurrent() {
        return cur;
    }

    public <E extends T> E start(Class<E> clazz) {
        return start(clazz, null);
    }

    /**
     * Enters the first state; a state already current is stopped first.
     */
    public <E extends T> E start(Class<E> clazz, @Nullable Object param) {
        return move(clazz, param);
    }

    public <E extends T> E moveTo(Class<E> clazz) {
        return moveTo(clazz, null);
    }

    public <E extends T> E moveTo(Class<E> clazz, @Nullable Object param) {
        return move(clazz, param);
    }

    @SuppressWarnings("unchecked")
    private <E extends T> E move(Class<E> clazz, @Nullable Object param) {
        T last = cur;
        if (last != null) {
            last.nextState = clazz;
            last.onStop();
        }
        E next = (E) mCache.get(clazz);
        cur = next;
        next.onStart(param);
        return next;
    }

    public static class State {

        StateCtrl mCtrl;

        /**
         * The class being moved to, set before onStop.
         */
        protected Class<? extends State> nextState;

        public void onStart(@Nullable Object param) {
        }

        public void onStop() {
        }

        @Nullable
        public Class<? extends State> getNextState() {
            return nextState;
        }

        public <E extends State> E moveTo(Class<E> clazz) {
            return moveTo(clazz, null);
        }

        @SuppressWarnings("unchecked")
        public <E extends State> E moveTo(Class<E> clazz, @Nullable Object param) {
            return (E) mCtrl.moveTo(clazz, param);
        }
    }

    /**
     * A state that counts its starts.
     */
    public static class CountState extends State {

        private int mStartStamp;

        /**
         * 1 during the first stay in this state, 2 during the second, and so on.
         */
        public int getStartStamp() {
            return mStartStamp;
        }

        @Override
        public void onStart(@Nullable Object param) {
            super.onStart(param);
            mStartStamp++;
        }
    }
}
