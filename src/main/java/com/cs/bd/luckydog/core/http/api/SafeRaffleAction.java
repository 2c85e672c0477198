/*
 * Runs a raffle like RaffleAction, but when the draw request answers with status 500 or above it
 * checks server health through HealthAction. If the server reports itself unhealthy, it records
 * one local settlement in EarnConfig. It then returns a locally built RaffleResp holding a single
 * award of type 5 worth LOCAL_SETTLEMENT_TOKEN. That response goes through RaffleAction's parse,
 * so the support check and the event attachment still apply. A healthy server, or any exception
 * along this path, leaves the real response to the parent.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.HealthBean;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 安全的 Raffle Action ，防止结算时服务器处于宕机不可用状态。
 */
public class SafeRaffleAction extends RaffleAction {

    /**
     * Token amount written as the content of the single local award.
     */
    private static final int LOCAL_SETTLEMENT_TOKEN = 1000;

    public static final String TAG = "SafeRaffleAction";

    /**
     * Each constructor forwards its arguments unchanged to the matching RaffleAction constructor.
     */
    public SafeRaffleAction(boolean allowNotSupport, @NonNull @Size(min = 1) int... eventId) {
        super(allowNotSupport, eventId);
    }

    public SafeRaffleAction(@NonNull @Size(min = 1) int... eventId) {
        super(eventId);
    }

    public SafeRaffleAction(@NonNull @Size(min = 1) Event... event) {
        super(event);
    }

    @Override
    protected Response exec(Request request) throws Exception {
        Response response;
        if (Boolean.TRUE.toString().equals("false")) {
            // 强制生成结算返回码 500
            LogUtils.d(TAG, "exec: 强制结算 500");
            response = new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_2)
                    .message("")
                    .code(500)
                    .build();
        } else {
            response = super.exec(request);
        }
        return response;
    }

    @Override
    protected RaffleResp onRespReceived(Response response) {
        if (response.code() >= 500) {
            LogUtils.d(TAG, "onRespReceived: 请求结算发生 500 异常");
            try {
                // A synchronous probe whose outcome decides between local settlement and the
                // normal failure path.
                HealthBean healthResp = new HealthAction().proceed();
                if (!healthResp.isSuccessfully()) {
                    // 服务器处于宕机等不可用的状态，本地结算
                    // 保存本地结算计数
                    LogUtils.d(TAG, "onRespReceived: 服务器状态异常，判定为本地结算，结算数量 1");
                    // Unlike SafeClaimAction, the count here is fixed at 1 rather than taken from
                    // an award list.
                    Configs.getInstance(LuckyDogCore.getInstance().getHostContext()).getEarnConfig()
                            .addLocalSettlementRecord(1);

                    String content = fakeResponse(healthResp);
                    JSONObject respJson = new JSONObject();
                    // Same envelope shape as a server reply: code 10000, the health timestamp, and
                    // the fake raffle response as data.
                    respJson.put("code", 10_000);
                    respJson.put("timestamp", healthResp.mapNowTimestamp());
                    respJson.put("data", content);
                    return parse(respJson.toString());
                } else {
                    LogUtils.d(TAG, "onRespReceived: 服务器状态正常，无需本地结算");
                }
            } catch (Exception e) {
                // A failed probe, or a parse that rejects the fake response, is only logged; the
                // 5xx response then goes to the parent.
                e.printStackTrace();
                LogUtils.d(TAG, "onRespReceived: 获取服务器状态异常，无法处理本地结算逻辑：", e);
            }
        }
        return super.onRespReceived(response);
    }

    @NonNull
    private String fakeResponse(HealthBean healthResp) {
        // 伪装结算数据
        WinAward award = new WinAward();
        // The award type is fixed at 5, and the content is the amount as text, "1000".
        award.setType(5);
        award.setContent(String.valueOf(LOCAL_SETTLEMENT_TOKEN));
        List<WinAward> awards = new ArrayList<>();
        awards.add(award);
        RaffleResp raffleResp = new RaffleResp();
        raffleResp.setAwards(awards);
        raffleResp.setTimestamp(healthResp.mapNowTimestamp());
        return raffleResp.toString();
    }
}
