/*
 * Callback that takes a value plus a parameter object, returning nothing.
 */
package flow.frame.util.callback;

public interface ParamsCallback<T, Params> {
    void onCall(T t, Params params);
}
