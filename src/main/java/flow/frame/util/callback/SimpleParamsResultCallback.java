/*
 * Base for result callbacks with a static call helper, so callers can invoke a possibly null
 * callback without their own check.
 */
package flow.frame.util.callback;

public abstract class SimpleParamsResultCallback<T, Params, Result> implements ParamsResultCallback<T, Params, Result> {

    public static <T, Params, Result> Result call(ParamsResultCallback<T, Params, Result> callback, T t, Params params) {
        // A null callback gives null.
        return callback != null ? callback.onCall(t, params) : null;
    }
}
