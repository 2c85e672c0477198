/*
 * Takes the referrer extra from an install-referrer broadcast and skips it when it equals the last
 * referrer seen. Otherwise it either passes the referrer straight to GaReceiverUtils.analysistGa,
 * when BuyChannelApi.hasInit is set, or stores it through ReferrerManager's setReferrerData. The
 * only state is the static last referrer, which all calls in the process share.
 */
package com.cs.bd.buychannel.track;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.GaReceiverUtils;
import com.cs.bd.buychannel.buyChannel.manager.ReferrerManager;
import com.cs.bd.commerce.util.LogUtils;

/**
 * <br>类描述: 接收安装来源广播数据，sdk已初始化时直接解析，否则暂存待初始化后处理
 */
public class GaTrackerImpl {
    private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private static final String EXTRA_REFERRER = "referrer";
    /**
     * This is set before the init check, so a repeat is skipped whether the earlier referrer was
     * analysed or only stored.
     */
    private static String lastReferrer = null; //记录上次解析ga的渠道数据

    /**
     * 接受广播数据时进行解析
     *
     * @param context 上下文
     * @param intent intent
     */
    public static void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            LogUtils.i("buychannelsdk",
                    "[GaTrackerReceiver::onReceive] intent = " + intent.toString());
            String referrer = intent.getStringExtra(EXTRA_REFERRER);
            LogUtils.i("buychannelsdk", "[GaTrackerReceiver::onReceive] referrer = " + referrer);
            // A null referrer always passes and resets lastReferrer to null. So "a", null, "a"
            // handles all three calls, and only an equal non-null value received twice in a row is
            // dropped.
            if (referrer == null || !referrer.equals(lastReferrer)) {
                lastReferrer = referrer;
                if (BuyChannelApi.hasInit) {// sdk已初始化，直接解析ga即可
                    LogUtils.i("buychannelsdk",
                            "[GaTrackerReceiver::onReceive] 接受广播时买量sdk已初始化,直接解析ga");
                    GaReceiverUtils.analysistGa(context, referrer);
                }else{
                    ReferrerManager.getInstance(context).setReferrerData(referrer);
                    LogUtils.i("buychannelsdk",
                            "[GaTrackerReceiver::onReceive] 买量sdk还没初始化,暂时存储ga广播数据,等初始化完毕后处理 ");
                }
            }
        }
    }
}
