/*
 * Base callback that sends a result to onNull or onNotNull, both no-ops by default. The static
 * call helpers skip a null callback.
 */
package flow.frame.util.callback;

import android.support.annotation.NonNull;

public abstract class SimpleCallback<Result> implements Callback<Result> {

    /**
     * Notifies the callback with a null result, which reaches onNull in a SimpleCallback.
     */
    public static void call(Callback<?> callback) {
        call(callback, null);
    }

    public static <Result> void call(Callback<Result> callback, Result o) {
        if (callback != null) callback.onCall(o);
    }

    @Override public void onCall(Result o) {
        if (o != null) onNotNull(o);
        else onNull();
    }

    public void onNull(){
    }
    public void onNotNull(@NonNull final Result o){
    }
}
