package flow.frame.util.callback;

public abstract class SimpleParamsCallback<T, Params> implements ParamsCallback<T, Params> {

    public static <T, Params> void call(ParamsCallback<T, Params> callback, T t, Params params) {
        // A null callback is skipped, so callers need no null check.
        if (callback != null) callback.onCall(t, params);
    }
}
