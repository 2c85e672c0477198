package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.buychannel.buyChannel.Statistics.AFTimeStatistic;
import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;
import com.cs.bd.buychannel.buyChannel.manager.ReferrerManager;
import com.cs.bd.commerce.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The buy SDK: the buy channel is the install referrer's utm_source (track/GaTrackerImpl receives
 * the referrer), kept by {@link BuyChannelDataMgr} and told to the registered listeners.
 */
public class BuyChannelApi {
    private static final String TAG = "buychannelsdk";

    public static boolean hasInit = false;

    private static BuySdkInitParams sParams;
    private static final List<IBuyChannelUpdateListener> sListeners = new CopyOnWriteArrayList<>();

    /**
     * Runs at the application's start; with countAfTime the time until the install referrer
     * arrives is measured from here (AFTimeStatistic).
     */
    public static void preInit(boolean countAfTime, Application application) {
        if (countAfTime) {
            AFTimeStatistic.start(application);
        }
    }

    /**
     * Takes the host's parameters; then uploads the timings measured before, and parses a
     * referrer that arrived before.
     */
    public static void init(Application application, BuySdkInitParams params) {
        sParams = params;
        hasInit = true;
        LogUtils.i(TAG, "[BuyChannelApi::init] channel = " + params.mChannel);
        if (params.mIsOldUserWithoutSdk && !TextUtils.isEmpty(params.mOldBuyChannel)
                && getBuyChannelBean(application).getBuyChannel() == null) {
            updateBuyChannel(application, params.mOldBuyChannel);
        }
        AFTimeStatistic.check(application);
        String referrer = ReferrerManager.getInstance(application).takeReferrerData();
        if (referrer != null) {
            GaReceiverUtils.analysistGa(application, referrer);
        }
    }

    public static void setDebugMode() {
        LogUtils.setShowLog(true);
    }

    public static void registerBuyChannelListener(Context context, IBuyChannelUpdateListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        return BuyChannelDataMgr.getInstance(context).getBuyChannelBean();
    }

    /**
     * Keeps the buy channel, tells the listeners and runs the host's protocol-19 upload.
     */
    static void updateBuyChannel(Context context, String buyChannel) {
        LogUtils.i(TAG, "[BuyChannelApi::updateBuyChannel] buyChannel = " + buyChannel);
        BuyChannelDataMgr.getInstance(context).setBuyChannel(buyChannel);
        for (IBuyChannelUpdateListener listener : sListeners) {
            listener.onBuyChannelUpdate(buyChannel);
        }
        if (sParams != null && sParams.mProtocal19Handler != null) {
            sParams.mProtocal19Handler.uploadProtocal19();
        }
    }
}
