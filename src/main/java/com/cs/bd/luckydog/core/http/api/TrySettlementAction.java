/*
 * Base class for actions that first flush pending local settlement records. In beforeProceed it
 * reads the records from EarnConfig and, if there are any, sends them synchronously through
 * SettlementAction, clearing them on success. A failed upload keeps the records and lets the
 * action continue. If setForceSettlement() was called, the failure instead aborts the action with
 * ApiException.
 */
package com.cs.bd.luckydog.core.http.api;

import android.content.Context;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.helper.config.EarnConfig;
import com.cs.bd.luckydog.core.http.bean.SettlementResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 离线结算
 */
public abstract class TrySettlementAction<T> extends LuckyDogAction<T> {

    private static final String TAG = "TrySettlementAction";

    /**
     * Volatile so that a flag set on one thread is seen by the thread running beforeProceed. Once
     * set, it is never cleared.
     */
    private volatile boolean mForceSettlement;

    public TrySettlementAction(String apiName, Type resultType, String pathSegment) {
        super(apiName, resultType, pathSegment);
    }

    /**
     * Returns this for call chaining, typed as LuckyDogAction.
     */
    public LuckyDogAction<T> setForceSettlement() {
        mForceSettlement = true;
        return this;
    }

    @Override
    protected void beforeProceed() throws Exception {
        super.beforeProceed();
        Context context = LuckyDogCore.getInstance().getHostContext();
        EarnConfig earnConfig = Configs.getInstance(context).getEarnConfig();
        // 判断是否需要结算
        synchronized (earnConfig) {
            List<Long> playIds = earnConfig.getLocalSettlementRecords();
            // SettlementAction extends LuckyDogAction directly, not this class, so proceeding it
            // does not re-enter this method.
            if (!DataUtil.isEmpty(playIds)) {
                try {
                    // 开始结算
                    SettlementResp resp = new SettlementAction(playIds)
                            .proceed(); // 在 TrySettlementAction 中就使用同步
                    // 清除结算盒子
                    earnConfig.setLocalSettlementRecords(null);
                    LogUtils.d(TAG, "beforeProceed: 尝试结算结束：" + resp);
                } catch (Exception e) {
                    // 失败则保留本地结算记录
                    LogUtils.d(TAG, "beforeProceed: 尝试结算发生异常", e);
                    // Without the force flag, the error is only logged and the action's own
                    // request still goes ahead.
                    if (mForceSettlement) {
                        throw new ApiException("强制结算失败，判定为接口异常");
                    }
                }
            }
        }
    }
}
