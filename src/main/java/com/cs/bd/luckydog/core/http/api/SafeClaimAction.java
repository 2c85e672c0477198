/*
 * Claims a raffle result like ClaimActionV2. When the claim request answers with status 500 or
 * above, it asks HealthAction whether the server is healthy. If the server is not healthy and the
 * raffle had awards, it records that many local settlements in EarnConfig and returns a locally
 * built claim response parsed through the normal parse path. In every other case the real response
 * goes to the parent unchanged.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.HealthBean;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 安全的 Claim Action ，防止请求结算时服务器处于宕机不可用状态。
 */
public class SafeClaimAction extends ClaimActionV2 {

    /**
     * Point value written into the locally built claim response.
     */
    private static final int LOCAL_SETTLEMENT_TOKEN = 1000;

    public static final String TAG = "SafeClaimAction";

    public SafeClaimAction(RaffleResp raffleResp) {
        super(raffleResp);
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
    protected ClaimRespV2 onRespReceived(Response response) {
        // Any 5xx status triggers the health probe; lower codes go straight to the parent.
        if (response.code() >= 500) {
            LogUtils.d(TAG, "onRespReceived: 请求结算发生 500 异常");
            try {
                // The health check runs synchronously on the calling thread, before this method
                // returns.
                HealthBean healthResp = new HealthAction().proceed();
                if (!healthResp.isSuccessfully()) {
                    // 服务器处于宕机等不可用的状态，本地结算
                    // 结算数量为对应 Raffle 的奖励数量
                    int settlementCount = DataUtil.getSize(mRaffleResp.getAwards());
                    LogUtils.d(TAG, "onRespReceived: 服务器状态异常，判定为本地结算，结算数量 = ", settlementCount);
                    if (settlementCount > 0) {
                        // 保存本地结算计数
                        Configs.getInstance(LuckyDogCore.getInstance().getHostContext()).getEarnConfig()
                                .addLocalSettlementRecord(settlementCount);

                        String content = fakeResponse(healthResp);
                        JSONObject respJson = new JSONObject();
                        // The envelope has the shape of a server reply: code 10000, the health
                        // response's timestamp, and the fake claim as data. parse therefore
                        // handles it like any other response.
                        respJson.put("code", 10_000);
                        respJson.put("timestamp", healthResp.mapNowTimestamp());
                        respJson.put("data", content);
                        return parse(respJson.toString());
                    }
                } else {
                    LogUtils.d(TAG, "onRespReceived: 服务器状态正常，无需本地结算");
                }
            } catch (Exception e) {
                // Any failure in the probe or the local path is only logged, and the 5xx response
                // then falls through to the parent's handling.
                e.printStackTrace();
                LogUtils.d(TAG, "onRespReceived: 获取服务器状态异常，无法处理本地结算逻辑：", e);
            }
        }
        return super.onRespReceived(response);
    }

    @NonNull
    private String fakeResponse(HealthBean healthResp) {
        // 伪装结算数据
        ClaimRespV2 claimResp = new ClaimRespV2();
        // Marks point use as forced, sets the point to LOCAL_SETTLEMENT_TOKEN and timestamps it
        // from the health response.
        claimResp.setForceUsePoint(true);
        claimResp.setPoint(LOCAL_SETTLEMENT_TOKEN);
        claimResp.setTimestamp(healthResp.mapNowTimestamp());
        return claimResp.toString();
    }
}
