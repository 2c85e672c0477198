/*
 * Runs the inherited sync-and-request flow, then stamps the server currency symbol onto the parsed
 * result. The symbol is read from the control config. Only when that is empty does a thread, under
 * a class-wide lock, fetch it from the user-info action and store it back in the config, so later
 * calls from any subclass skip that extra request.
 */
package com.cs.bd.luckydog.core.http.api;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.AbsCurrencyBean;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.reflect.Type;

/**
 * 支持注入服务器货币符号的行为
 * @param <T> 结果类型
 */
public class AbsCurrencyAction<T> extends AbsSyncAction<T> {

    private static final String TAG = "AbsCurrencyAction";

    /**
     * AbsCurrencyAction.
     * @param path 接口 path 路径
     */
    public AbsCurrencyAction(String actionName, Type type, String path) {
        super(actionName, type, path);
    }

    private String proceedCurrencySymbol() throws Exception {
        String currencySymbol = Configs.getInstance(mContext).getCtrlConfig().getCurrencySymbol();
        // Double-checked read: the outer check avoids the lock once a symbol is cached, and the
        // re-read inside the lock stops a second thread from fetching again after another thread
        // has stored it.
        if (TextUtils.isEmpty(currencySymbol)) {
            synchronized (AbsCurrencyAction.class) {
                currencySymbol = Configs.getInstance(mContext).getCtrlConfig().getCurrencySymbol();
                if (TextUtils.isEmpty(currencySymbol)) {
                    LogUtils.d(TAG, "proceedCurrencySymbol: 获取服务器货币符号");
                    currencySymbol = UserInfoActionV2.INSTANCE.proceed().getCurrency();
                    if (TextUtils.isEmpty(currencySymbol)) {
                        // An empty symbol from the server fails the whole action instead of
                        // injecting an empty value.
                        throw new ApiException("Unable to maintain currency symbol from server");
                    }
                    Configs.getInstance(mContext).getCtrlConfig().setCurrencySymbol(currencySymbol);
                }
            }
        }
        return currencySymbol;
    }

    @Override
    public T proceed() throws Exception {
        final T res = super.proceed();
        // The symbol is resolved after the main request, so a failing main request throws before
        // any currency lookup.
        AbsCurrencyBean.injectCurrencySymbol(res, proceedCurrencySymbol());
        return res;
    }
}
