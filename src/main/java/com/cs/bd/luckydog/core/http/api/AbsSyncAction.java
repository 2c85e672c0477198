/*
 * Before any subclass request runs, ensures the locally stored credit sums have been uploaded to
 * the server once. proceed calls proceedSync first and only then the parent flow. The once-synced
 * flag in the control config is checked again under a class-wide lock. It is set after an upload
 * or after any API error, so only non-API failures lead to another attempt on the next call.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.db.Db;
import com.cs.bd.luckydog.core.db.earn.CreditResult;
import com.cs.bd.luckydog.core.db.earn.QueryCreditSumDao;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * 支持同步收益步骤
 * @param <T> 结果类型
 */
public class AbsSyncAction<T> extends TrySettlementAction<T> {

    public AbsSyncAction(String actionName, Type type, String path) {
        super(actionName, type, path);
    }

    private void proceedSync() throws Exception {
        // Skipped when this action is the synchronize action itself, whose own proceed would
        // otherwise re-enter this step before the flag is set.
        if (!Configs.getInstance(mContext).getCtrlConfig().isOnceSynced() && !(this instanceof SynchronizeUserActionV2)) {
            synchronized (AbsSyncAction.class) {
                if (!Configs.getInstance(mContext).getCtrlConfig().isOnceSynced()) {
                    CreditResult creditResult = Db.getInstance(mContext).access(
                            new QueryCreditSumDao(mContext.getApplicationContext())
                    ).exec(null);
                    // Sum index 2 is sent as the credit string and index 1 as the redeem count.
                    // intValue drops any fractional part of the redeem sum.
                    BigDecimal credit = creditResult.getSumVal(2);
                    BigDecimal redeem = creditResult.getSumVal(1);
                    try {
                        LogUtils.d(mTag, "proceed:"+" 发起用户数据同步");
                        new SynchronizeUserActionV2(credit.toString(), redeem.intValue()).proceed();
                    } catch (Exception e) {
                        // Non-API failures propagate with the flag still unset, so the next call
                        // retries the upload.
                        if (!(e instanceof ApiException)) {
                            throw e;
                        }
                        // 10009 时视为已同步，其余错误标记已同步后抛出
                        if (((ApiException) e).mErr != 10009) {
                            Configs.getInstance(mContext).getCtrlConfig().setOnceSynced();
                            throw e;
                        }
                    }
                    // Reached after a successful upload or after error code 10009.
                    Configs.getInstance(mContext).getCtrlConfig().setOnceSynced();
                }
            }
        }
    }

    private T superProceed() throws Exception {
        return super.proceed();
    }

    @Override
    public T proceed() throws Exception {
        proceedSync();
        return superProceed();
    }
}
