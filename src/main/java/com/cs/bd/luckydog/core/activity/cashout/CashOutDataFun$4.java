package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.api.GoodsAction;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.UploadResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;

import java.util.List;

class CashOutDataFun$4 implements Callback<UploadResp> {
    final CashOutDataFun dataFun;
    final List imageList;
    final Context context;
    final RedeemParams redeemParams;
    final Goods goods;

    CashOutDataFun$4(CashOutDataFun dataFun, List imageList, Context context, RedeemParams redeemParams, Goods goods) {
        this.dataFun = dataFun;
        this.imageList = imageList;
        this.context = context;
        this.redeemParams = redeemParams;
        this.goods = goods;
    }

    @Override
    public void onCall(UploadResp uploadResp) {
        // A missing or empty URL counts as a failed upload. A toast is shown and no redeem is
        // sent.
        if (uploadResp == null || TextUtils.isEmpty(uploadResp.getUrl())) {
            ToastUtil.show(context, R.string.luckydog_opinion_submit_fail);
            return;
        }
        LogUtils.i(CashOutDataFun.TAG, "uploadResp.getUrl() = " + uploadResp.getUrl());
        imageList.add(uploadResp.getUrl());
        // Fills the redeem request from the chosen goods and the uploaded image before the stock
        // recheck, so the later redeem sends these values.
        redeemParams.setGoodsId(goods.getId()).setRemark("cashout").setCostType(1).setRedeemImage(imageList);
        //检查是否有货
        dataFun.postBlockRetryAction(new GoodsAction(1), new CashOutDataFun$4$1(this));
    }
}
