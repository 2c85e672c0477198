/*
 * Result-returning counterpart of SimpleCallback. The static call yields null for a null callback.
 * onCall sends null input to onNull and other input to onNotNull, and both return null unless
 * overridden.
 */
package flow.frame.util.callback;

import android.support.annotation.NonNull;

public abstract class SimpleResultCallback<Params, Result> implements ResultCallback<Params, Result> {

    public static <Params, Result> Result call(ResultCallback<Params, Result> callback, Params o) {
        return callback != null ? callback.onCall(o) : null;
    }

    /**
     * Passes null as the parameter and discards whatever the callback returns.
     */
    public static void call(ResultCallback<?, ?> callback) {
        call(callback, null);
    }

    @Override public Result onCall(Params o) {
        return o != null ? onNotNull(o) : onNull();
    }

    public Result onNull() {
        return null;
    }

    public Result onNotNull(@NonNull final Params params) {
        return null;
    }
}
