package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;

import flow.frame.util.callback.ResultCallback;

class CashOutDataFun$3 implements ResultCallback<Throwable, Boolean> {
    final CashOutDataFun dataFun;

    CashOutDataFun$3(CashOutDataFun dataFun) {
        this.dataFun = dataFun;
    }

    @Override
    public Boolean onCall(Throwable throwable) {
        // Only error 10013 is handled here: the recovery time is fetched, and true marks the error
        // as handled. Any other error returns false.
        if (throwable instanceof ApiException) {
            if (((ApiException) throwable).mErr == 10013) {
                // 该错误码时获取恢复时间并显示
                dataFun.postBlockRetryAction(new GoodsRecoveryAction(), new CashOutDataFun$3$1(this));
                return true;
            }
        }
        return false;
    }
}
