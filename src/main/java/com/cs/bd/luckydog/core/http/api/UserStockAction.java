/*
 * Runs two requests in sequence through MergeAction: first UserInfoActionV2 for the balance, then
 * GoodsAction for the given redeem way. Their results are returned as a pair. Neither step uses
 * the previous result, but an exception in the first step stops the loop before the second request
 * is sent.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.v4.util.Pair;

import com.cs.bd.luckydog.core.http.AbsAction;
import com.cs.bd.luckydog.core.http.MergeAction;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import java.util.List;

/**
 * The user's balance, then the goods of one redeem way: what the redeem screens show.
 */
public class UserStockAction extends MergeAction<Pair<UserInfoV2, List<Goods>>> {

    public static final String TAG = "UserStockAction";

    public UserStockAction(final int redeemWay) {
        super(TAG);
        merge(new AbsChain<Object>() {
            @Override
            public AbsAction genNext(Object result) {
                return new UserInfoActionV2();
            }
        });
        merge(new AbsChain<UserInfoV2>() {
            @Override
            public AbsAction genNext(UserInfoV2 result) {
                return new GoodsAction(redeemWay);
            }
        });
    }

    @Override
    protected Pair<UserInfoV2, List<Goods>> prepareResult(MergedResult result) {
        // Results are looked up by action class, so each one is found under the exact class its
        // genNext returned.
        UserInfoV2 user = result.get(UserInfoActionV2.class);
        List<Goods> goods = result.get(GoodsAction.class);
        return new Pair<>(user, goods);
    }
}
