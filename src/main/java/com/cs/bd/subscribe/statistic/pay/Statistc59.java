/*
 * Builds and sends records under operation sequence 59 for payment steps. The public helpers feed
 * the nine-argument uploadData, which maps the purchase type to an order type and fills a
 * Statistic59Params. The one-argument uploadData then joins twenty fields with "||": the params
 * plus device, app and user data read at call time. It sends the string raw through
 * AbsStatistic.uploadData.
 */
package com.cs.bd.subscribe.statistic.pay;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.bd.subscribe.statistic.AbsStatistic;
import com.cs.bd.subscribe.util.Logger;
import com.cs.bd.subscribe.util.SystemUtils;
import com.cs.statistic.StatisticsManager;

public class Statistc59 extends AbsStatistic {
    private static final int OPERATION_LOG_SEQ = 59;

    public static final String OP_PAY_CHECK_SUCCESS = "p001";
    public static final String OP_GP_PAY_CLICK = "j005";
    private static final String ORDER_TYPE_SUBSDK = "3";
    private static final String ORDER_TYPE_INAPPSDK = "4";

    protected static void uploadData(Context context, String sender, String optionCode, int optionResults,
                                     String entrance, String position,
                                     String associatedObj, String remark, String type) {
        // "subs" maps to order type "3", and any other or null type maps to "4".
        Statistic59Params.Builder builder = new Statistic59Params.Builder(context, optionCode)
                .orderType("subs".equals(type)?ORDER_TYPE_SUBSDK:ORDER_TYPE_INAPPSDK);
        // The inherited setters return the base Builder type, so their result is not kept. Calling
        // build on the saved subclass variable returns a Statistic59Params, which is the type the
        // overload below needs; the base build returns only StatisticParams, which no uploadData
        // here accepts.
        builder
                .sender(sender)
                .optionResults(optionResults)
                .entrance(entrance)
                .position(position)
                .associatedObj(associatedObj)
                .remark(remark);
        uploadData(builder.build());
    }

    protected static void uploadData(Statistic59Params params) {
        // A record whose option code is null or empty is dropped silently.
        if (!TextUtils.isEmpty(params.optionCode)) {
            Context context = params.context;
            // Field order: 59, Android id, time, package name, sender, option code, result,
            // country, channel, version code, version name, entrance, tab category, position, a
            // constant "0", user id, associated object, remark, order type, advertising id. The
            // helpers below never set entrance, tab category, associated object or remark, so
            // those appear as "null".
            StringBuffer stringBuffer = new StringBuffer()
                    .append(OPERATION_LOG_SEQ).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(Machine.getAndroidId(context)).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(SystemUtils.getTime()).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.strFunId).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.sender).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.optionCode).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.optionResults).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(Machine.getCountry(context)).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.channel).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(AppUtils.getAppVersionCode(context)).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(AppUtils.getAppVersionName(context)).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.entrance).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.tabCategory).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.position).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append("0").append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(StatisticsManager.getUserId(context)).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.associatedObj).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.remark).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.orderType).append(STATISTICS_DATA_SEPARATE_STRING)
                    .append(params.idFA);
            String dataString = stringBuffer.toString();
            // The raw upload is used, so the sequence number travels only inside the string.
            uploadData(params.context, dataString);
            Logger.i("SubscribeSdkUpStatistic( ", dataString, " )");
        }
    }
    /**
     * 支付校验成功
     */
    public static void uploadPayCheckSuccess(Context context, String pid, String position, String type) {
        uploadData(context, pid, OP_PAY_CHECK_SUCCESS, Statistc59.OPERATE_SUCCESS, null, position, null,null,type);
    }

    /**
     * 支付成功
     * @param type "subs":订阅SDK上报
     */
    public static void uploadGpPaySuccess(Context context, String pid, String position, String type) {
        // Shares option code "j005" with uploadGpPayClick; the two are told apart only by their
        // result, success here and OPERATE_FAIL there.
        uploadData(context, pid, Statistc59.OP_GP_PAY_CLICK, Statistc59.OPERATE_SUCCESS, null, position, null,null,type);
    }


    /**
     * 拉起支付
     */
    public static void uploadGpPayClick(Context context, String pid, String position, String type) {
        uploadData(context, pid, Statistc59.OP_GP_PAY_CLICK, Statistc59.OPERATE_FAIL, null, position, null,null,type);
    }

}
