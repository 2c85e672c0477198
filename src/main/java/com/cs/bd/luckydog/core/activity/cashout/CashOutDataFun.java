/*
 * Fetches the data behind the cash-out screen and runs the redeem chain: upload the first attached
 * file, fill in the redeem parameters, recheck stock, submit the order, then tell the view it
 * finished. Each request goes through postBlockRetryAction with a static nested callback. Nested
 * callbacks reach the data fun through their parent fields, so each step knows the earlier step's
 * data. Results reach the screen through getEvent(ICashOutViewFun.class), and stock or recovery
 * queries from the view go back to the callback it passed in.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleDataFun;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.GoodsAction;
import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;
import com.cs.bd.luckydog.core.http.api.ImgUploadAction;
import com.cs.bd.luckydog.core.http.api.RedeemActionV2;
import com.cs.bd.luckydog.core.http.api.UserStockAction;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UploadResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CashOutDataFun extends SimpleDataFun implements ICashOutDataFun {

    public static final String TAG = "CashOutDataFun";

    @Override
    public void loadData() {
        // The result goes to UserStockCallback, which passes user info and goods to the view.
        postBlockRetryAction(new UserStockAction(1), new UserStockCallback(this));
    }

    @Override
    public void checkStock(Callback<List<Goods>> callback) {
        // Failures of the stock query go to StockErrorHandler, which can turn one API error into a
        // recovery-time display.
        postBlockRetryAction(new GoodsAction(1), new StockForwardCallback(this, callback), new StockErrorHandler(this));
    }


    @Override
    public void getRecovery(Callback<GoodsRecovery> callback) {
        // The recovery result is handed unchanged to the caller's callback.
        postBlockRetryAction(new GoodsRecoveryAction(), new RecoveryForwardCallback(this, callback));

    }

    @Override
    public void onRedeem(Context context, Goods goods, RedeemParams redeemParams) {
        // The upload credentials come from the core's init parameters. If either is empty, the
        // redeem only logs and returns, so no request is posted and the view gets no completion.
        String apiKey = LuckyDogCore.getInstance().getParams().getApiKeyForUpload();
        String apiSecret = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();

        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            LogUtils.e(TAG, "apiKey或者apiSecret为空，请检查初始化参数");
            return;
        }

        // Collects the uploaded image URLs; ImageUploadCallback adds the single URL and sets this
        // list on the redeem params.
        List imageList = new ArrayList();
        // Only one file is uploaded, the one DataUtil.getFirst picks from the redeem params' file
        // list.
        postBlockRetryAction(new ImgUploadAction(DataUtil.getFirst(redeemParams.getFileList())),
                new ImageUploadCallback(this, imageList, context, redeemParams, goods));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes balance and goods after the user returns to the
        // screen.
        loadData();
    }

    /**
     * UserStockAction yields a pair of user info and goods list, which goes straight to the view's
     * displayCash.
     */
    static class UserStockCallback implements Callback<Pair<UserInfoV2, List<Goods>>> {
        final CashOutDataFun dataFun;

        UserStockCallback(CashOutDataFun dataFun) {
            this.dataFun = dataFun;
        }

        @Override
        public void onCall(Pair<UserInfoV2, List<Goods>> data) {
            dataFun.getEvent(ICashOutViewFun.class).displayCash(data.first, data.second);
        }
    }

    /**
     * Passes the goods list to the caller's callback without looking at it.
     */
    static class StockForwardCallback implements Callback<List<Goods>> {
        final CashOutDataFun dataFun;
        final Callback callback;

        StockForwardCallback(CashOutDataFun dataFun, Callback callback) {
            this.dataFun = dataFun;
            this.callback = callback;
        }

        @Override
        public void onCall(List<Goods> goods) {
            callback.onCall(goods);
        }
    }

    static class StockErrorHandler implements ResultCallback<Throwable, Boolean> {
        final CashOutDataFun dataFun;

        StockErrorHandler(CashOutDataFun dataFun) {
            this.dataFun = dataFun;
        }

        /**
         * Returns true only for an ApiException whose mErr is 10013, after posting the
         * recovery-time request. Every other throwable returns false.
         */
        @Override
        public Boolean onCall(Throwable throwable) {
            if (throwable instanceof ApiException) {
                if (((ApiException) throwable).mErr == 10013) {
                    // 该错误码时获取恢复时间并显示
                    dataFun.postBlockRetryAction(new GoodsRecoveryAction(), new RecoveryTimeCallback(this));
                    return true;
                }
            }
            return false;
        }

        static class RecoveryTimeCallback implements Callback<GoodsRecovery> {
            final StockErrorHandler parent;

            RecoveryTimeCallback(StockErrorHandler parent) {
                this.parent = parent;
            }

            @Override
            public void onCall(GoodsRecovery goodsRecovery) {
                // A null recovery result is ignored, so the view keeps its current state.
                if (goodsRecovery != null) {
                    parent.dataFun.getEvent(ICashOutViewFun.class).showRecoveryTime(goodsRecovery);
                }
            }
        }
    }

    static class ImageUploadCallback implements Callback<UploadResp> {
        final CashOutDataFun dataFun;
        final List imageList;
        final Context context;
        final RedeemParams redeemParams;
        final Goods goods;

        ImageUploadCallback(CashOutDataFun dataFun, List imageList, Context context, RedeemParams redeemParams, Goods goods) {
            this.dataFun = dataFun;
            this.imageList = imageList;
            this.context = context;
            this.redeemParams = redeemParams;
            this.goods = goods;
        }

        @Override
        public void onCall(UploadResp uploadResp) {
            // A missing response or empty URL ends the redeem here with a failure toast; no order
            // is sent.
            if (uploadResp == null || TextUtils.isEmpty(uploadResp.getUrl())) {
                ToastUtil.show(context, R.string.luckydog_opinion_submit_fail);
                return;
            }
            LogUtils.i(CashOutDataFun.TAG, "uploadResp.getUrl() = " + uploadResp.getUrl());
            imageList.add(uploadResp.getUrl());
            // Fills the caller's redeemParams in place through chained setters: goods id, remark
            // "cashout", cost type 1 and the list holding the one uploaded URL.
            redeemParams.setGoodsId(goods.getId()).setRemark("cashout").setCostType(1).setRedeemImage(imageList);
            //检查是否有货
            dataFun.postBlockRetryAction(new GoodsAction(1), new RedeemStockCheck(this));
        }

        /**
         * Stock is queried again right before submitting, so the order is decided on the latest
         * stock, not on the view's earlier check.
         */
        static class RedeemStockCheck implements Callback<List<Goods>> {
            final ImageUploadCallback parent;

            RedeemStockCheck(ImageUploadCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onCall(List<Goods> goodsList) {
                // An empty or null list stops the redeem silently.
                if (goodsList == null || goodsList.size() == 0) {
                    return;
                }
                Goods selected = null;
                // Linear search for the first item whose id equals the chosen goods' id.
                for (int i = 0; i < goodsList.size(); i++) {
                    if (parent.goods.getId() == goodsList.get(i).getId()) {
                        selected = goodsList.get(i);
                        break;
                    }
                }
                if (selected != null) {
                    // Zero or negative stock turns the redeem into a recovery-time countdown on
                    // the view instead of an order.
                    if (selected.getStock() <= 0) {
                        parent.dataFun.postBlockRetryAction(new GoodsRecoveryAction(), new RecoveryTimeCallback(this));
                        return;
                    }
                } else {
                    // The chosen goods is no longer listed, so nothing is submitted.
                    return;
                }
                // 上传订单
                parent.dataFun.postBlockRetryAction(new RedeemActionV2(parent.redeemParams), new RedeemDoneCallback(this));
            }

            /**
             * Same display as StockErrorHandler's recovery callback, but it reaches the data fun
             * through two parent links.
             */
            static class RecoveryTimeCallback implements Callback<GoodsRecovery> {
                final RedeemStockCheck parent;

                RecoveryTimeCallback(RedeemStockCheck parent) {
                    this.parent = parent;
                }

                @Override
                public void onCall(GoodsRecovery goodsRecovery) {
                    if (goodsRecovery != null) {
                        parent.parent.dataFun.getEvent(ICashOutViewFun.class).showRecoveryTime(goodsRecovery);
                    }
                }
            }

            static class RedeemDoneCallback implements Callback<RedeemRespV2> {
                final RedeemStockCheck parent;

                RedeemDoneCallback(RedeemStockCheck parent) {
                    this.parent = parent;
                }

                @Override
                public void onCall(RedeemRespV2 resp) {
                    // The response body is not read; any delivered response counts as done.
                    parent.parent.dataFun.getEvent(ICashOutViewFun.class).displayComplete();
                }
            }
        }
    }

    /**
     * Hands the recovery result unchanged to the caller's callback.
     */
    static class RecoveryForwardCallback implements Callback<GoodsRecovery> {
        final CashOutDataFun dataFun;
        final Callback callback;

        RecoveryForwardCallback(CashOutDataFun dataFun, Callback callback) {
            this.dataFun = dataFun;
            this.callback = callback;
        }

        @Override
        public void onCall(GoodsRecovery recovery) {
            callback.onCall(recovery);
        }
    }
}
