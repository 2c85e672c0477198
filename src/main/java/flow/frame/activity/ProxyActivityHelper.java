/*
 * Chooses and attaches the ActivityProxy that drives a host activity. getProxy tries the host's
 * own onCreateProxy first, then the class named in the host Intent, and then a fallback chosen by
 * finishIfNoProxy. The result is built once and attached with the host's activity and resource
 * context. newProxyIntent writes the Intent extras that findProxy later reads.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import flow.frame.util.FlowLog;

/**
 * 用于提供{@link AbsProxyActivity}构造{@link ActivityProxy}代理的功能帮助类
 */
public class ProxyActivityHelper {

    public static final String TAG = "ProxyActivityHelper";

    /**
     * Intent extra holding the proxy class's canonical name, read only when the Class extra is
     * absent.
     */
    public static final String KEY_ACTIVITY_PROXY_CLZ_PATH = "activity_proxy_class_path";

    /**
     * Intent extra holding the proxy Class itself as a Serializable value.
     */
    public static final String KEY_ACTIVITY_PROXY_CLZ = "activity_proxy_class";

    private final ProxyHost mProxyHost;

    private ActivityProxy mProxy;

    /**
     * Picks the fallback proxy type when neither the host nor the Intent supplies one.
     */
    private final boolean mFinishIfNoProxy;

    public ProxyActivityHelper(ProxyHost proxyHost) {
        this(proxyHost, true);
    }

    public ProxyActivityHelper(ProxyHost proxyHost, boolean finishIfNoProxy) {
        mProxyHost = proxyHost;
        mFinishIfNoProxy = finishIfNoProxy;
    }

    @NonNull
    private ActivityProxy createDefaultProxy() {
        return mFinishIfNoProxy ? new FinishProxy() : new IdleProxy();
    }

    /**
     * 在Intent中寻找指定的用于代理的{@link ActivityProxy}
     *
     * @param intent intent
     * @return 指定的用于代理的{@link ActivityProxy}
     */
    @Nullable
    public static Class findProxy(@Nullable Intent intent) {
        if (intent != null) {
            // The Class extra is preferred. The name string is a second source used when it is
            // missing.
            Class proxy = (Class) intent.getSerializableExtra(KEY_ACTIVITY_PROXY_CLZ);
            if (proxy == null) {
                String clzPath = findProxyPath(intent);
                if (!TextUtils.isEmpty(clzPath)) {
                    try {
                        // A name that cannot be loaded is logged and leaves proxy null.
                        proxy = Class.forName(clzPath);
                    } catch (Throwable throwable) {
                        FlowLog.d(TAG, "findProxy: 反射获取被代理类失败：", throwable);
                    }
                }
            }
            return proxy;
        }
        return null;
    }

    @Nullable
    public static String findProxyPath(@Nullable Intent intent) {
        return intent != null ? intent.getStringExtra(KEY_ACTIVITY_PROXY_CLZ_PATH) : null;
    }

    /**
     * 创建给{@link AbsProxyActivity}及其子类使用的Intent
     *
     * @param actClz      {@link AbsProxyActivity}或其子类
     * @param context     Context
     * @param proxyActClz 被代理的{@link ActivityProxy}类
     * @return Intent
     * @see AbsProxyActivity
     */
    public static Intent newProxyIntent(Class actClz, Context context,
                                        Class<? extends ActivityProxy> proxyActClz) {
        final Intent intent = new Intent(context, actClz);
        intent.putExtra(KEY_ACTIVITY_PROXY_CLZ, proxyActClz);
        // Both extras are written, so findProxy can use either the Class or the name.
        intent.putExtra(KEY_ACTIVITY_PROXY_CLZ_PATH, proxyActClz.getCanonicalName());
        return intent;
    }

    @NonNull
    public ActivityProxy getProxy() {
        if (mProxy == null) {
            synchronized (this) {
                // The second check inside the lock ensures that only one proxy is created and
                // attached, even if two threads call at once.
                if (mProxy == null) {
                    ActivityProxy actProxy = mProxyHost.onCreateProxy();
                    if (actProxy == null) {
                        actProxy = makeProxy();
                    }
                    mProxy = actProxy != null ? actProxy : createDefaultProxy();
                    // onAttach runs only here, once, so the proxy is attached the first time
                    // getProxy is called.
                    mProxy.onAttach(mProxyHost.getActivity(), mProxyHost.getResContext());
                }
            }
        }
        return mProxy;
    }

    public boolean hasProxy() {
        // True only after getProxy has run at least once.
        return mProxy != null;
    }

    /**
     * 根据宿主Intent中指定的类反射创建代理，失败返回null
     */
    @Nullable
    public ActivityProxy makeProxy() {
        final Intent intent = mProxyHost.getIntent();

        ActivityProxy localProxy = null;
        Class<? extends ActivityProxy> actProxyClz = findProxy(intent);
        if (actProxyClz == null) {
            FlowLog.d(TAG, "makeProxy: 获取启动参数失败");
        } else {
            try {
                // newInstance needs an accessible no-argument constructor. A failure, or a loaded
                // class that is not an ActivityProxy, throws inside the try, and the method
                // returns null.
                localProxy = actProxyClz.newInstance();
            } catch (Throwable e) {
                localProxy = null;
                FlowLog.d(TAG, "makeProxy: 反射获取被代理类失败");
            }
        }
        return localProxy;
    }

    /**
     * Supplies the activity, Intent and resource context that the helper reads. It also supplies
     * onCreateProxy, which is asked first for a proxy.
     */
    public interface ProxyHost {

        Activity getActivity();

        Intent getIntent();

        ProxyActivityHelper getProxyHelper();

        Context getResContext();

        /**
         * 让子类决定是否提供Proxy
         *
         * @return 提供的Proxy
         */
        ActivityProxy onCreateProxy();
    }
}
