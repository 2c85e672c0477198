/*
 * An activity that is its own ProxyHost. onCreateProxy returns null, so its proxy always comes
 * from the launching Intent or otherwise falls back to the finishing default that the one-argument
 * helper constructor selects.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 简单代理模式的{@link Activity}
 */
public class SimpleProxyActivity extends AbsProxyActivity implements ProxyActivityHelper.ProxyHost {
    public static final String TAG = "SimpleProxyActivity";

    private final ProxyActivityHelper mHelper;

    public SimpleProxyActivity() {
        // The helper only stores the host here. No proxy is built until getProxy is first called.
        mHelper = new ProxyActivityHelper(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 初始化Proxy，框架会调用此方法进行处理
     */
    @Override
    @NonNull
    public ActivityProxy getProxy() {
        return mHelper.getProxy();
    }

    @Override
    public ProxyActivityHelper getProxyHelper() {
        return mHelper;
    }

    @Override
    public Context getResContext() {
        return this;
    }

    /**
     * 当前Activity是否已经提供代理
     */
    @Override
    public boolean hasProxy() {
        return mHelper.hasProxy();
    }

    @Override
    public ActivityProxy onCreateProxy() {
        return null;
    }
}
