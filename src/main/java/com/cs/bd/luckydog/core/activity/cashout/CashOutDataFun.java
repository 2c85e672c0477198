package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.activity.base.SimpleDataFun;
import com.cs.bd.luckydog.core.http.api.GoodsAction;
import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;
import com.cs.bd.luckydog.core.http.api.ImgUploadAction;
import com.cs.bd.luckydog.core.http.api.UserStockAction;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class CashOutDataFun extends SimpleDataFun implements ICashOutDataFun {

    public static final String TAG = "CashOutDataFun";

    @Override
    public void loadData() {
        // The result goes to CashOutDataFun$1, which passes user info and goods to the view.
        postBlockRetryAction(new UserStockAction(1), new CashOutDataFun$1(this));
    }

    @Override
    public void checkStock(Callback<List<Goods>> callback) {
        // The third callback handles errors. That is where error 10013 turns into a recovery-time
        // display.
        postBlockRetryAction(new GoodsAction(1), new CashOutDataFun$2(this, callback), new CashOutDataFun$3(this));
    }


    @Override
    public void getRecovery(Callback<GoodsRecovery> callback) {
        postBlockRetryAction(new GoodsRecoveryAction(), new CashOutDataFun$5(this, callback));

    }

    @Override
    public void onRedeem(Context context, Goods goods, RedeemParams redeemParams) {
        String apiKey = LuckyDogCore.getInstance().getParams().getApiKeyForUpload();
        String apiSecret = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();

        // Without both upload credentials nothing is uploaded or redeemed, and the view gets no
        // result. Only a log line is written.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            LogUtils.e(TAG, "apiKey或者apiSecret为空，请检查初始化参数");
            return;
        }

        // The upload callback adds the returned URL here, and the list then becomes the redeem
        // images.
        List imageList = new ArrayList();
        // Only the first file in the list is uploaded.
        postBlockRetryAction(new ImgUploadAction(DataUtil.getFirst(redeemParams.getFileList())),
                new CashOutDataFun$4(this, imageList, context, redeemParams, goods));
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps cash and stock current after returning from other
        // screens.
        super.onResume();
        loadData();
    }
}
