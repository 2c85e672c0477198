/*
 * Keeps a process-wide list with one reward and one interstitial ad requester, loads them on the
 * main thread and picks a ready one to show. prepareAll creates the requesters on its first run,
 * registers a network receiver and starts idle loads. Persistent listeners retry a failed load
 * after a delay and reload an ad once it closes, moving that requester to the end of the list.
 * getLoaded and getLoadedInterstitialAd scan the list in order, so this rotation and an A/B
 * setting decide which ready ad is offered.
 */
package com.cs.bd.luckydog.core.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.helper.config.AbProperties;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.ad.dummy.DummyActivity;
import flow.frame.ad.requester.AdRequester;
import flow.frame.async.Threads;
import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.NetworkReceiver;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;

public class AdPool {
    private final Context mContext;
    private static volatile AdPool mAdPool;

    private final ArrayList<ILuckyAdRequester> mRequesters;
    private final DummyActivity mDummyActivity;
    private BaseReceiver mNetworkReceiver;
    private ResultCallback<ILuckyAdRequester, Boolean> moveToTailCallback;

    /**
     * Loader timeout in milliseconds (30 s), set on each requester in add.
     */
    private static final long TIME_OUT = 30000L;

    /**
     * Delay in milliseconds (10 s) before a failed load is tried again.
     */
    private static final long RETRY_DELAY = 10000L;

    private static final int AD_THRESHOLD = 2;

    public static final String TAG = "AdPool";

    AdPool() {
        this.mContext = LuckyDogCore.getInstance().getHostContext();
        this.mDummyActivity = new DummyActivity(this.mContext);
        this.mRequesters = new ArrayList();

    }

    /**
     * Double-checked locking on the volatile field, so only the first caller builds the pool.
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

    /**
     * Loads the requester again after RETRY_DELAY, unless it has been destroyed.
     */
    @SuppressLint({"HandlerLeak"})
    public void retryRequest(final AdRequester requester) {
        Threads.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the delayed task runs, not when it is scheduled, so a requester
                // destroyed in the meantime is not loaded again.
                if (!requester.isDestroyed()) {
                    LogUtils.d(TAG, "retryRequest: 重新加载广告：", requester.mTag);
                    requester.prepare();
                }
            }
        }, RETRY_DELAY);
    }

    public boolean hasAnyLoaded() {
        return getLoaded() != null;
    }

    /**
     * A requester whose ad can be shown now, of the type the A/B config puts first when there is
     * one. A shown requester moves to the end of the list when its ad closes.
     */
    @Nullable
    public ILuckyAdRequester getLoaded() {
        AbProperties properties = Configs.getInstance(mContext).getAbConfig().getProperties();
        // TRUE favours interstitials, FALSE favours reward ads and null means no preference; if
        // both settings are on, the interstitial one wins.
        Boolean interstitialFirst = properties.isInterstitialAdPriorityShow() ? Boolean.TRUE
                : properties.isRewardAdPriorityShow() ? Boolean.FALSE : null;
        ILuckyAdRequester other = null;
        for (ILuckyAdRequester requester : this.mRequesters) {
            if (isReady(requester)) {
                // With interstitials favoured and the list [reward ready, interstitial ready], the
                // reward requester is kept in other and the interstitial is returned.
                if (interstitialFirst == null || interstitialFirst == requester.isInterstitial()) {
                    return requester;
                }
                if (other == null) {
                    other = requester;
                }
            }
        }
        // Falls back to the first ready requester of the other type, or null if none is ready.
        return other;
    }

    @Nullable
    public ILuckyAdRequester getLoadedInterstitialAd() {
        for (ILuckyAdRequester requester : this.mRequesters) {
            if (requester.isInterstitial() && isReady(requester)) {
                return requester;
            }
        }
        return null;
    }

    /**
     * Called for every requester a lookup scans, so a lookup can start a reload of a wasted
     * interstitial as a side effect.
     */
    private boolean isReady(ILuckyAdRequester requester) {
        // An interstitial kept too long is reset and loaded again.
        if (requester.isInterstitial() && requester.asRequester().checkWasted(false)) {
            requester.asRequester().prepare();
            return false;
        }
        // Both must hold, e.g. a reward ad that has been shown stays loaded but is skipped until
        // onAdClosed reloads it.
        return requester.isLoadedAvailable() && !requester.isShowing();
    }

    /**
     * Creates the reward and interstitial requesters once and starts loading each that is idle.
     * Runs on the main thread; a failed load is tried again after RETRY_DELAY, a shown ad is
     * replaced by a new load once closed, and a network coming back retries the idle ones.
     */
    public void prepareAll() {
        Threads.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The requesters and the network receiver are created only on the first run, so
                // the receiver is registered once.
                if (mRequesters.isEmpty()) {
                    createRequesters();
                }
                for (ILuckyAdRequester requester : mRequesters) {
                    // Requesters that are not idle are left alone, so loads in progress and loaded
                    // ads are not restarted.
                    if (requester.asRequester().isIdle()) {
                        requester.asRequester().prepare();
                    }
                }
            }
        });
    }

    private void createRequesters() {
        Params params = LuckyDogCore.getInstance().getParams();
        add(new LuckyRewardAdRequester(TAG, mDummyActivity, params, Ads.getRewardAdId(), Ads.REWARD_OPTS));
        add(new LuckyInterstitialAdRequester(TAG, mDummyActivity, params, Ads.getInterstitialId(), Ads.INTERSTITIAL_AD_OPTS));
        moveToTailCallback = new ResultCallback<ILuckyAdRequester, Boolean>() {
            @Override
            public Boolean onCall(ILuckyAdRequester requester) {
                // Returns true only if the requester was in the list; e.g. [reward, interstitial]
                // becomes [interstitial, reward] after the reward ad closes.
                return mRequesters.remove(requester) && mRequesters.add(requester);
            }
        };
        mNetworkReceiver = new NetworkReceiver() {
            @Override
            public void onNetworkState(Context context, boolean connected) {
                super.onNetworkState(context, connected);
                // Losing the connection does nothing; regaining it runs prepareAll, which starts
                // only idle requesters.
                if (connected) {
                    prepareAll();
                }
            }
        };
        mNetworkReceiver.register(mContext);
    }

    private void add(final ILuckyAdRequester requester) {
        final AdRequester adRequester = requester.asRequester();
        adRequester.setLoaderTimeout(TIME_OUT);
        // Added with addPersist once per requester, so every failure and every close of this
        // requester is handled here.
        adRequester.addPersist(new AdRequester.Listener() {
            @Override
            public void onAdFailed(AdRequester adRequesterEx, int errCode) {
                retryRequest(adRequesterEx);
            }

            @Override
            public void onAdClosed(AdRequester adRequesterEx) {
                // The shown ad is used up: the others come first next time, and this one loads
                // a new ad.
                moveToTailCallback.onCall(requester);
                adRequesterEx.reload();
            }
        });
        mRequesters.add(requester);
    }

    public int getAdThreshold() {
        // At most 2: it is 0 before prepareAll has created the requesters and 2 once both exist.
        return Math.min(DataUtil.getSize(this.mRequesters), 2);
    }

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
