package com.cs.bd.luckydog.core.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.LuckyDogCore;

import flow.frame.ad.dummy.DummyActivity;
import flow.frame.ad.requester.AdRequester;
import flow.frame.receiver.BaseReceiver;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;

/**
 * Process-wide holder for the lucky ad requesters, built from the host context.
 */
public class AdPool {
    private final Context mContext;
    private static volatile AdPool mAdPool;

    private final ArrayList<ILuckyAdRequester> mRequesters;
    private final DummyActivity mDummyActivity;
    private BaseReceiver mNetworkReceiver;
    private ResultCallback<ILuckyAdRequester, Boolean> moveToTailCallback;

    private static final long TIME_OUT = 30000L;

    private static final long RETRY_DELAY = 10000L;

    private static final int AD_THRESHOLD = 2;

    public static final String TAG = "AdPool";

    /**
     * Reads the host context from LuckyDogCore, so the core must be set up before the first
     * getInstance().
     */
    AdPool() {
        this.mContext = LuckyDogCore.getInstance().getHostContext();
        this.mDummyActivity = new DummyActivity(this.mContext);
        this.mRequesters = new ArrayList();

    }

    /**
     * Double-checked locking. The volatile field makes the built pool visible to other threads.
     * The lock is Ads.class, so it is shared with any other code that locks that class.
     */
    public static AdPool getInstance() {
        if (mAdPool == null) {
            synchronized (Ads.class) {
                if (mAdPool == null) {
                    mAdPool = new AdPool();
                }
            }
        }

        return mAdPool;
    }

    @SuppressLint({"HandlerLeak"})
    public void retryRequest(AdRequester requester) {
    }

    public boolean hasAnyLoaded() {
       return false;
    }

    @Nullable
    public ILuckyAdRequester getLoaded() {
       return null;
    }

    @Nullable
    public ILuckyAdRequester getLoadedInterstitialAd() {
       return null;
    }



    public void prepareAll() {

    }


    /**
     * Caps the threshold at 2, the same value as AD_THRESHOLD. For example, 1 requester gives 1
     * and 5 requesters give 2.
     */
    public int getAdThreshold() {
        return Math.min(DataUtil.getSize(this.mRequesters), 2);
    }

    /**
     * Counts requesters whose loaded ad is still usable. An empty list gives 0.
     */
    public int getLoadedCount() {
        int count = 0;

        for (ILuckyAdRequester requester : this.mRequesters) {
            if (requester.isLoadedAvailable()) {
                count++;
            }
        }

        return count;
    }
}
