/*
 * Runs the gift-card screen's requests with postBlockRetryAction and hands their results to the
 * view or to caller callbacks. loadData fetches the user and the goods list together and runs
 * again on every onResume. A redeem chains three requests in order: it uploads the first attached
 * file, re-reads the goods list to check the chosen item's current stock, and only then sends the
 * redeem request. The caller's callback therefore fires only after the redeem response arrives.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.activity.base.SimpleDataFun;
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
import flow.frame.util.callback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class GiftCardDataFun extends SimpleDataFun implements IGiftCardDataFun {

    public static final String TAG = "GiftCardDataFun";

    @Override
    public void getRecovery(final Callback<GoodsRecovery> callback) {

        // Passes the recovery response straight to the caller, which turns it into a remaining
        // recovery time.
        postBlockRetryAction(new GoodsRecoveryAction(), new Callback<GoodsRecovery>() {

            @Override
            public void onCall(GoodsRecovery data) {
                callback.onCall(data);
            }
        });
    }

    @Override
    public void loadData() {
        final IGiftCardViewFun event = getEvent(IGiftCardViewFun.class);
        postBlockRetryAction(new UserStockAction(2), new Callback<Pair<UserInfoV2, List<Goods>>>() {

            @Override
            public void onCall(Pair<UserInfoV2, List<Goods>> data) {
                // The pair's first value is the user info, which feeds the credit bar; the second
                // is the goods list shown in the grid.
                event.refreshCredit(data.first);

                event.displayGiftCard(data.second);

            }
        });
    }

    @Override
    public void onRedeem(final Context context, final Goods goods, final RedeemParams params, final Callback<Void> callback) {

        String apiKey = LuckyDogCore.getInstance().getParams().getApiKeyForUpload();
        String apiSecret =  LuckyDogCore.getInstance().getParams().getApiSecretForUpload();

        // If the upload key or secret is empty, the method logs and returns before any request is
        // posted.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            LogUtils.e(TAG, "apiKey或者apiSecret为空，请检查初始化参数");
            return;
        }

        final List<String> imageList = new ArrayList<>();

        // Only the first file in the params' file list is uploaded.
        postBlockRetryAction(new ImgUploadAction(DataUtil.getFirst(params.getFileList())), new Callback<UploadResp>() {
            @Override
            public void onCall(UploadResp uploadResp) {
                // A missing response or empty URL shows the failure toast and stops here, so
                // neither the stock check nor the redeem is attempted.
                if (uploadResp == null || TextUtils.isEmpty(uploadResp.getUrl())) {
                    ToastUtil.show(context, R.string.luckydog_opinion_submit_fail);
                    return;
                }

                LogUtils.i(TAG, "uploadResp.getUrl() = " + uploadResp.getUrl());
                imageList.add(uploadResp.getUrl());

                // The params are filled in place before the stock check, so the later
                // RedeemActionV2 sends the goods id, the uploaded image list and these fixed
                // values.
                params.setGoodsId(goods.getId()).setRemark("token").setCostType(2).setRedeemImage(imageList);
                // Re-check the current stock of the goods before redeeming
                postBlockRetryAction(new GoodsAction(2), new Callback<List<Goods>>() {

                    @Override
                    public void onCall(List<Goods> list) {
                        // Holds the fresh copy of the chosen goods, matched by id. It stays null
                        // if the list is null, is empty or does not contain that id.
                        Goods newGoods = null;

                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                Goods itemBean = list.get(i);
                                if (goods.getId() == itemBean.getId()) {
                                    newGoods = itemBean;
                                    break;
                                }
                            }
                        }

                        if (newGoods != null) {

                            // Stock is judged from the freshly fetched list, not from the goods
                            // object the user tapped. A stock of zero or less shows the unable
                            // toast instead of redeeming.
                            if (newGoods.getStock() <= 0) {
                                ToastUtil.show(context, R.string.luckydog_gift_card_detail_unable);

                            } else {
                                postBlockRetryAction(new RedeemActionV2(params), new Callback<RedeemRespV2>() {
                                    @Override
                                    public void onCall(RedeemRespV2 data) {
                                        // Reports that the redeem finished; the view responds by
                                        // opening its inform dialog.
                                        SimpleCallback.call(callback);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads credit and goods each time the screen resumes, after the base handler has run.
        loadData();
    }
}
