/*
 * Loads the goods catalogue with the parent's settlement step forced on, then narrows it to the
 * redeem way passed to the constructor. Both an empty catalogue and an empty filtered result fail
 * with code -10001, so callers cannot tell the two cases apart.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.google.gson.reflect.TypeToken;

import flow.frame.util.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表接口返回
 */
public class GoodsAction extends AbsCurrencyAction<List<Goods>> {

    public static final String TAG = "GoodsAction";
    private static final Type TYPE = new TypeToken<List<Goods>>() {}.getType();

    /**
     * 兑换方式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RedeemWay {
        // 全部
        int REDEEM_ALL = 0;
        // 直接充值
        int REDEEM_TOKEN = 1;
        //多面值
        int REDEEM_CASH = 2;
    }

    private int mCurrentType;

    public GoodsAction(int redeemWay) {
        super("GoodsAction", TYPE, "/api/v1/goods");
        mCurrentType = redeemWay;
        // Turns on the parent's force-settlement option before any request is made.
        setForceSettlement();
    }

    @Override
    protected List<Goods> parseData(String dataStr) throws Exception {
        List<Goods> goodsList = JSON.from(dataStr, mType);
        // A null or empty catalogue fails before any filtering takes place.
        if (goodsList == null || goodsList.size() <= 0) {
            throw new ApiException("Error code : -10001", -10001);
        }
        List<Goods> goods = new ArrayList<>();
        if (mCurrentType == GoodsAction.RedeemWay.REDEEM_ALL) {
            goods.addAll(goodsList);
        } else {
            for (int i = 0; i < goodsList.size(); i++) {
                Goods good = goodsList.get(i);
                // Server values are crossed with the local constants: server way 2 is kept for
                // REDEEM_TOKEN (1), and server way 1 for REDEEM_CASH (2). Example: items with
                // server ways [1, 2, 2] filtered for REDEEM_TOKEN keep the two way-2 items. A
                // filter value other than 0, 1 or 2 matches nothing and throws.
                if (2 == good.getRedeemWay() && mCurrentType == GoodsAction.RedeemWay.REDEEM_TOKEN) {
                    goods.add(good);
                } else if (1 == good.getRedeemWay() && mCurrentType == GoodsAction.RedeemWay.REDEEM_CASH) {
                    goods.add(good);
                }
            }
            // 没有响应的商品，接口返回失败
            if (goods.size() == 0) {
                throw new ApiException("Error code : -10001", -10001);
            }
        }

        return goods;
    }
}
