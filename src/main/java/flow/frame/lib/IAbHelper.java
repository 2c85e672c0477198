package flow.frame.lib;

import android.content.Context;

public interface IAbHelper {

    IAbHandler newHandler(Context context, String url, Env env, IAbListener listener);

    /**
     * One of the two is called once, on the main thread.
     */
    interface IAbListener {
        void onFinish(String code, String json);

        void onException(String code, int frequencyCode);
    }

    interface IAbHandler {
        void start();
    }
}
