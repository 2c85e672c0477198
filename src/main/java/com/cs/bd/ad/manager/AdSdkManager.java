package com.cs.bd.ad.manager;

import android.content.Context;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.params.ClientParams;

import flow.frame.util.ResourcesFinder;

/**
 * The ad SDK's state: the ids it was started with, and the listeners a load reports to
 * ({@link AdLoadController} does the loading).
 */
public class AdSdkManager {
    /** The SDK was not started with initSDK. */
    public static final int ERROR_NOT_INIT = 17;
    /** The config server could not be asked, or did not answer. */
    public static final int ERROR_NETWORK = 18;
    /** The module has no source this caller can load. */
    public static final int ERROR_NO_SOURCE = 19;
    /** The outer loader did not answer in its time. */
    public static final int ERROR_TIMEOUT = 20;

    private static final AdSdkManager sInstance = new AdSdkManager();

    private volatile Context mContext;
    private String mAndroidId;
    private String mGoogleId;
    private String mChannel;
    private String mCid;

    public static AdSdkManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String androidId, String googleId, String channel, ClientParams clientParams) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAndroidId = androidId;
        mGoogleId = googleId;
        mChannel = channel;
        mCid = new ResourcesFinder(mContext).getString("cfg_commerce_cid");
        if (clientParams != null) {
            ClientParams.save2Local(mContext, clientParams);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getCid() {
        return mCid;
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    public String getGoogleId() {
        return mGoogleId;
    }

    public String getChannel() {
        return mChannel;
    }

    public boolean isInit() {
        return mContext != null;
    }

    public interface ILoadAdvertDataListener {
        void onAdInfoFinish(boolean isCache, AdModuleInfoBean adModuleInfoBean);

        void onAdImageFinish(AdModuleInfoBean adModuleInfoBean);

        void onAdShowed(Object adObj);

        void onAdClicked(Object adObj);

        void onAdClosed(Object adObj);

        void onAdFail(int statusCode);
    }

    public interface IVLoadAdvertDataListener extends ILoadAdvertDataListener {
        void onVideoPlayFinish(Object adObj);
    }
}
