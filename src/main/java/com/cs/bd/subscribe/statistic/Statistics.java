/*
 * Public entry points for subscription SDK events. Each method names one option code, fills the
 * fields that event carries, and hands the params to Base103Statistic.uploadData. All events share
 * function id 1572 and use the product's 105 statistic id as the entrance; both are set once in
 * newBuilder. Fields a method does not set go out as "null" in the record.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.client.Product;

public class Statistics extends Base103Statistic {

    static final int FUN_ID = 1572;

    static final String OP_SUB_PAGE_CLOSE = "sub_page_close";
    static final String OP_SUB_PAGE_SHOW = "sub_page_f000";
    static final String OP_BT_CLICK = "sub_bu_a000";
    static final String OP_VIDEO_PLAY_TIMES = "video_f000_time";
    static final String OP_VIDEO_DOWNLOAD = "video_download";
    static final String OP_GET_CFG = "get_config";
    static final String OP_GET_AB_CFG = "get_buss_id";

    static final String OP_SUB_BEGIN = "sub_begin";
    /**订单查询*/
    static final String OP_ORDER_QUERY = "sub_order_query";
    static final String OP_INIT = "sub_sdk_init";
    static final String OP_AD_PAGE_SHOW = "ad_page_f000";

    //支付状态
    static final String OP_PAY_STATE = "sub_pay_state";

    /**
     * Starts every event's builder, so the function id, success result and entrance come from here
     * and callers only add event fields. The product is read on each call, and a null product
     * throws NullPointerException.
     */
    static StatisticParams.Builder newBuilder(Context context, String optionCode) {
        Product product = SubscribeManager.getInstance(context).getProduct();
        return new StatisticParams.Builder(context, FUN_ID, optionCode)
                .optionResults(AbsStatistic.OPERATE_SUCCESS)
                .entrance(String.valueOf(product.getStatisticId105()));
    }

    /**
     * 广告页显示
     */
    public static void upAdPageShow(Context context, String sender, String position, String associatedObj, String aId) {
        // Ad page shows carry no remark or tab category, so those slots are "null".
        StatisticParams params = newBuilder(context, OP_AD_PAGE_SHOW)
                .sender(sender)
                .position(position)
                .associatedObj(associatedObj)
                .aId(aId)
                .build();
        uploadData(params);
    }

    /**
     * 按钮点击
     */
    public static void upBtClick(Context context, String sender, String position, String associatedObj, String remark, String aId) {
        // Setter order does not matter, because build copies every field at once.
        StatisticParams params = newBuilder(context, OP_BT_CLICK)
                .sender(sender)
                .position(position)
                .associatedObj(associatedObj)
                .aId(aId)
                .remark(remark)
                .build();
        uploadData(params);
    }

    /**
     * 获取AB配置
     */
    public static void upGetAbCfg(Context context, String sender, String associatedObj) {
        StatisticParams params = newBuilder(context, OP_GET_AB_CFG)
                .sender(sender)
                .associatedObj(associatedObj)
                .build();
        uploadData(params);
    }

    /**
     * 获取配置
     */
    public static void upGetCfg(Context context, String sender, String associatedObj, long remark) {
        // The long remark is turned into decimal text, so 1500 becomes "1500".
        StatisticParams params = newBuilder(context, OP_GET_CFG)
                .sender(sender)
                .associatedObj(associatedObj)
                .remark(String.valueOf(remark))
                .build();
        uploadData(params);
    }

    /**
     * 订单查询
     */
    public static void upOrderQuery(Context context, String sender, String tabCategory, String associatedObj, String aId, String position) {
        // Order queries and pay states are the only events here that carry a tab category.
        StatisticParams params = newBuilder(context, OP_ORDER_QUERY)
                .sender(sender)
                .tabCategory(tabCategory)
                .associatedObj(associatedObj)
                .aId(aId)
                .position(position)
                .build();
        uploadData(params);
    }

    /**
     * 支付状态
     */
    public static void upPayState(Context context, String sender, String pid, String type, String tabCategory, String position, String associatedObj, String aId, String remark) {
        // The sender packs three parts joined by "-": the caller's sender, then "1" when type is
        // "subs" and "2" for any other or null type, then the product id. For example, sender
        // "main", type "subs" and pid "p1" give "main-1-p1". A null sender or pid appears as the
        // text "null" inside it.
        StatisticParams params = newBuilder(context, OP_PAY_STATE)
                .sender(sender + "-" + ("subs".equals(type)?"1":"2") + "-" +pid)
                .tabCategory(tabCategory)
                .position(position)
                .associatedObj(associatedObj)
                .aId(aId)
                .remark(remark)
                .build();
        uploadData(params);
    }

    /**
     * 订阅SDK初始化
     */
    public static void upSdkInit(Context context) {
        // Only the defaults from newBuilder are sent, so sender, position and the other event
        // fields are all "null".
        StatisticParams params = newBuilder(context, OP_INIT)
                .build();
        uploadData(params);
    }

    /**
     * 订阅开始
     */
    public static void upSubBegin(Context context,String position) {
        // Position is the only event field added to the defaults.
        StatisticParams params = newBuilder(context, OP_SUB_BEGIN)
                .position(position)
                .build();
        uploadData(params);
    }

    /**
     * 订阅页关闭
     */
    public static void upSubPageClose(Context context, String sender, String position, String associatedObj, String remark, String aId) {
        StatisticParams params = newBuilder(context, OP_SUB_PAGE_CLOSE)
                .sender(sender)
                .position(position)
                .associatedObj(associatedObj)
                .remark(remark)
                .aId(aId)
                .build();
        uploadData(params);
    }

    /**
     * 订阅页显示
     */
    public static void upSubPageShow(Context context, String sender, String position, String associatedObj, String remark, String aId) {
        StatisticParams params = newBuilder(context, OP_SUB_PAGE_SHOW)
                .sender(sender)
                .position(position)
                .associatedObj(associatedObj)
                .remark(remark)
                .aId(aId)
                .build();
        uploadData(params);
    }

    /**
     * 视频下载
     */
    public static void upVideoDownload(Context context, String sender, String position) {
        // Video events send just sender and position.
        StatisticParams params = newBuilder(context, OP_VIDEO_DOWNLOAD)
                .sender(sender)
                .position(position)
                .build();
        uploadData(params);
    }

    /**
     * 视频播放
     */
    public static void upVideoPlayTimes(Context context, String sender, String position) {
        StatisticParams params = newBuilder(context, OP_VIDEO_PLAY_TIMES)
                .sender(sender)
                .position(position)
                .build();
        uploadData(params);
    }
}
