/*
 * Offers one shared helper that creates A/B-test request handlers. newHandler wraps the caller's
 * listener so that results are posted to the UI thread and only the first outcome, success or
 * exception, is passed on. AbHandler adds a user_from parameter to the request parameters and,
 * when start is called, runs the request on a background thread.
 */
package flow.frame.lib;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.abtest.AbBean;
import com.cs.bd.ad.abtest.AbTestHttpHandler;
import com.cs.bd.ad.params.ClientParams;

import flow.frame.async.Threads;

import java.util.Map;

public class AbHelper implements IAbHelper {
    public static final String TAG = "AbHelper";

    private AbHelper() {
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AbHelper instance;

    /**
     * single instance
     */
    public static AbHelper getInstance() {
        if (instance == null) {
            synchronized (AbHelper.class) {
                if (instance == null) {
                    instance = new AbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public IAbHandler newHandler(Context context, final String url, final Env env, final IAbHelper.IAbListener listener) {
        return new AbHandler(context, url, env, new AbTestHttpHandler.IABTestHttpListener() {
            // Only the first result is delivered to the listener
            volatile boolean mOnceFinished = false;

            @Override
            public void onException(final String code, final int frequencyCode) {
                Threads.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read and set only inside runnables posted to the UI thread,
                        // so the check and set of two outcomes run one after the other.
                        if (!mOnceFinished) {
                            mOnceFinished = true;
                            listener.onException(code, frequencyCode);
                        }
                    }
                });
            }

            @Override
            public void onFinish(final String code, final AbBean bean) {
                Threads.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mOnceFinished) {
                            mOnceFinished = true;
                            // Hands the listener the bean's JSON text, not the bean itself.
                            listener.onFinish(code, bean.getJsonStr());
                        }
                    }
                });
            }
        });
    }

    public static class AbHandler extends AbTestHttpHandler implements IAbHandler {
        private final Context mContext;
        private final Env mEnv;

        public AbHandler(Context context, String url, Env env, IABTestHttpListener abTestHttpListener) {
            super(context, url, abTestHttpListener);
            this.mContext = context;
            this.mEnv = env;
        }

        @Override
        protected Map<String, String> getParams() {
            // The stored value wins and Env is the fallback; if both are empty no user_from is
            // sent, e.g. stored empty and env 7 gives user_from=7.
            String from = ClientParams.getFromLocal(mContext).getUseFrom();
            if (TextUtils.isEmpty(from)) {
                Integer intFrom = mEnv.getUserFrom();
                from = intFrom != null ? intFrom.toString() : null;
            }
            // Added on top of the parent's parameters, replacing any user_from already there.
            Map<String, String> params = super.getParams();
            if (!TextUtils.isEmpty(from)) {
                params.put("user_from", from);
            }
            return params;
        }

        @Override
        public void start() {
            // startRequest runs off the calling thread, so start returns at once and results come
            // back through the listener.
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    startRequest();
                }
            });
        }
    }
}
