/*
 * Builds one CreditResult from a single pass over every stored CreditRecordV1. DbUtil.forEachValid
 * checks each row against the configured signer and passes rows to the callback, and its return
 * value is stored as the invalid count. The callback adds each row to the all-time sum and count
 * of its value type, and to today's figures when the row falls on the query's day.
 */
package com.cs.bd.luckydog.core.db.earn;

import android.content.Context;

import com.cs.bd.luckydog.core.db.CreditRecordV1;
import com.cs.bd.luckydog.core.db.DbUtil;
import com.cs.bd.luckydog.core.db.VerifibleTable;
import com.cs.bd.luckydog.core.helper.config.Configs;

import core.xmate.db.AutoDb;
import core.xmate.db.DbManager;

import flow.frame.util.TimeUtils;
import flow.frame.util.callback.Callback;

import java.math.BigDecimal;

/**
 * Sums the local ledger (credit_record_v1) by value type, in all and for today, over the rows whose
 * signature still verifies; the others are only counted.
 */
public class QueryCreditSumDao implements AutoDb.IDao<CreditResult> {

    private final Context mContext;

    public QueryCreditSumDao(Context context) {
        mContext = context;
    }

    @Override
    public CreditResult access(DbManager db) throws Exception {
        final CreditResult result = new CreditResult();
        // Taken once before the pass, so every row is compared with the same "today", and
        // mQueryRealTime records exactly that moment.
        final long now = System.currentTimeMillis();
        result.mQueryRealTime = now;
        result.mInvalidCount = DbUtil.forEachValid(Configs.getInstance(mContext).getSigner(),
                db.selector(CreditRecordV1.class).iterate(), new Callback<VerifibleTable>() {
                    @Override
                    public void onCall(VerifibleTable row) {
                        CreditRecordV1 record = (CreditRecordV1) row;
                        int type = record.getValType();
                        BigDecimal val = record.getValDeltaDecimal();
                        result.addSumVal(type, val);
                        result.addAllCount(type, 1);
                        // A row counts as today's when TimeUtils puts it on the same day as now.
                        // Today's counts are also split by the record's source (getValFrom), while
                        // all-time counts are split by type only.
                        if (!TimeUtils.isDifferentDay(record.getTimestamp(), now)) {
                            result.addTodayVal(type, val);
                            result.addTodayCount(type, record.getValFrom(), 1);
                        }
                        // Incremented once for each row this callback receives.
                        result.mVerifiedCount++;
                    }
                });
        return result;
    }
}
