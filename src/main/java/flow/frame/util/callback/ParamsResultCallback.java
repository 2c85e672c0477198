/*
 * Callback that takes a value and parameters and returns a result.
 */
package flow.frame.util.callback;

public interface ParamsResultCallback<T, Params, Result> {
    Result onCall(T t, Params params);
}
