/*
 * Carries the outcome of a custom-event query or claim as a JSON bean: sequence, status text,
 * event, raffle response and error code, each under a SerializedName. The status is one of the Msg
 * strings and is compared by value in isSuccessful and isLotteryFailed. Msg has source-only
 * retention, so at runtime the status is a plain string, and a value read from JSON is not limited
 * to those constants. from rebuilds an instance from JSON text.
 */
package com.cs.bd.luckydog.core.helper.event;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;
import flow.frame.util.JSONBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义活动的领取结果返回的对象
 */

public class CustomEventResult extends JSONBean {
    public static final String TAG = "CustomEventResult";

    /**
     * 状态信息
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Msg {
        /**
         * 请求成功
         */
        String SUCCESS = "Claim successfully";
        /**
         * 由于网络异常等原因未能获取到数据
         */
        String BAD_NETWORK_OR_NO_DATA = "Bad network or no data";
        /**
         * 指定的序号对应的事件不存在
         */
        String SEQUENCE_NOT_EXISTS = "Event for specified sequence does not exist";
        /**
         * 领取活动奖励时服务器发生异常
         * <p>注意：若抽奖功能本身出现预期异常应该参见 {@link #LOTTERY_FAILED}
         */
        String RAFFLE_FAILED = "Raffle failed due to server error";
        /**
         * 服务还未初始化
         */
        String NOT_SETUP = "LuckyDogSdk has not been setup";
        /**
         * 客户端使用进程间通信来获取数据的过程中出现了异常状态
         */
        String ERR_AIDL = "Something goes wrong while requiring data via AIDL";
        /**
         * 无法从 json 恢复出实例
         */
        String ERR_SERIALIZE = "Unable to retrieve instance from json";
        /**
         * 涉及抽奖功能，功能本身出现了预期异常，可以通过 {@link #getErrorCode()} 获取到详细错误码
         */
        String LOTTERY_FAILED = "There is a problem with the lottery. See the error code for details.";
    }

    /**
     * All fields stay at their defaults (sequence 0, errorCode 0, null msg, event and resp), so
     * isSuccessful returns false.
     */
    public CustomEventResult() {
    }

    public CustomEventResult(int sequence, @Msg String msg, Event event, RaffleResp resp) {
        // The error code is 0 here; only the five-argument form, which CustomEventHelper uses for
        // LOTTERY_FAILED, carries a real code.
        this(sequence, msg, event, resp, 0);
    }

    public CustomEventResult(int sequence, @Msg String msg, Event event, RaffleResp resp, int errorCode) {
        this.sequence = sequence;
        this.msg = msg;
        this.event = event;
        this.resp = resp;
        this.errorCode = errorCode;

        // Logging comes after the assignments, so the logged object shows the values just set.
        LogUtils.d(TAG, "CustomEventResult: 构建自定义活动数据:", this);
    }

    /**
     * 抽奖错误码
     * <p>仅当抽奖功能抛出可知错误时有效
     */
    @SerializedName("errorCode")
    private int errorCode;

    /**
     * 领取的自定义活动数据
     */
    @SerializedName("event")
    private Event event;

    /**
     * 领取的自定义活动数据对应的 {@code sequence}
     */
    @SerializedName("sequence")
    private int sequence;

    /**
     * 奖励领取结果
     */
    @SerializedName("resp")
    private RaffleResp resp;

    /**
     * 状态信息
     * <p>取值参见 {@link Msg}
     */
    @SerializedName("msg")
    private String msg;

    /**
     * @return 抽奖功能出现可知错误时的错误码
     * <p>当 {@link #getMsg()} 等于 {@link Msg#LOTTERY_FAILED} 时有效
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return 对应序号的自定义活动数据，仅在成功时有效
     */
    public Event getEvent() {
        return event;
    }

    /**
     * @return 当发生异常时的描述性信息
     * <p>当且仅当返回一个可用的自定义活动对象时返回执行成功的反馈
     */
    @Msg
    public String getMsg() {
        return msg;
    }

    /**
     * @return 若自定义活动可用，并且服务器成功完成领取时有效
     * <p>抽奖异常可以通过 {@link #isLotteryFailed()} 判断，若为 true 则参照 {@link #getErrorCode()} 定位问题
     */
    public RaffleResp getResp() {
        return resp;
    }

    /**
     * @return 该事件在发起获取事件状态的请求时指定的序号，意味着请求成功时 {@link #getEvent()} 返回的事件 <b>一定</b> 属于这个序号
     */
    public int getSequence() {
        return sequence;
    }

    public boolean isLotteryFailed() {
        // The constant is on the left of equals, so a null msg returns false instead of throwing.
        return Msg.LOTTERY_FAILED.equals(msg);
    }

    public boolean isSuccessful() {
        return Msg.SUCCESS.equals(msg);
    }

    /**
     * Parses the text with JSON.from into this class; the result may be null, as the annotation
     * marks.
     */
    public static @Nullable
    CustomEventResult from(String jsonString) {
        return JSON.from(jsonString, CustomEventResult.class);
    }
}
