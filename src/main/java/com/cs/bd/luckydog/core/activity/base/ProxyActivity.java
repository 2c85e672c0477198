/*
 * Activity base that hosts a ProxyActivityHelper, handing it itself as both the activity and the
 * resource context and forwarding proxy queries to it.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import flow.frame.activity.AbsProxyActivity;
import flow.frame.activity.ActivityProxy;
import flow.frame.activity.ProxyActivityHelper;

public abstract class ProxyActivity extends AbsProxyActivity implements ProxyActivityHelper.ProxyHost {

    public final static String TAG = "ProxyActivity";
    /**
     * Built at field initialisation with this host, so it exists before any lifecycle callback.
     */
    private ProxyActivityHelper mHelper = new ProxyActivityHelper(this, true);


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    @NonNull
    public ActivityProxy getProxy() {
        return mHelper.getProxy();
    }

    @Override
    public boolean hasProxy() {
        return mHelper.hasProxy();
    }

    @Override
    public ActivityProxy onCreateProxy() {
        // By default no proxy is supplied; subclasses override to provide one.
        return null;
    }


    @Override
    public Context getResContext() {
        return this;
    }


}
