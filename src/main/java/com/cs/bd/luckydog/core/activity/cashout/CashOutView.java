/*
 * Shows the cash-out screen: the user's cash, a two-column grid of goods, a hint text and a
 * countdown button. displayCash stores the balance and picks a selected goods. checkCash then
 * either disables the button, when cash is below the price, or runs a stock check through the data
 * fun. That check either starts a recovery countdown or enables the button. Pressing the button
 * repeats the stock check with fromClick set, which opens the redeem dialog. The dialog's params
 * go to onRedeem, and displayComplete shows an inform dialog whose exit reloads the data.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.RecycleViewDivider;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.ResultResolver;
import flow.frame.adapter.CoreRecyclerAdapter;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;

import java.util.List;

/**
 * 提现界面
 */
public class CashOutView extends SimpleView implements ICashOutViewFun, ResultResolver {

    public static final String TAG = "CashOutView";
    private TextView mCurrentCash;
    private RecyclerView mRecyclerView;
    /**
     * Package-private because the item click listener GoodsClickListener reads it.
     */
    CashOutAdapter mCashOutAdapter;
    private TextView mContent;
    private CountDownTextView mBtn;

    /**
     * Loaded once in onCreate and shown as the hint while a recovery countdown runs.
     */
    private String mUnEnough;
    /**
     * Set by displayCash on first load and by GoodsClickListener; null until data first arrives.
     */
    Goods mGoods;
    /**
     * Display price used to format the hint strings.
     */
    String mPrice;
    /**
     * Balance parsed from the user info and compared against the selected goods' price.
     */
    private float mCashCount;

    private RedeemDialog mRedeemDialog;

    @Override
    public void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_cash_out);

        // 返回
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        // The top bar's return button finishes the host activity.
        topBar.setReturnBtnClickListener(new BackClickListener(this));

        // 现金
        mCurrentCash = (TextView) findViewById(R.id.current_cash);

        // 商品币种列表
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_cash_out);
        // 设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getResContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // 添加分割
        RecycleViewDivider divider = new RecycleViewDivider(getResContext(), R.drawable.divide_shape_22dp, false);
        mRecyclerView.addItemDecoration(divider);
        // 设置固定大小
        mRecyclerView.setHasFixedSize(true);
        // 创建适配器，并且设置
        mCashOutAdapter = new CashOutAdapter();
        mCashOutAdapter.setOnItemClickListener(new GoodsClickListener(this));
        mRecyclerView.setAdapter(mCashOutAdapter);

        // 提示
        mContent = (TextView) findViewById(R.id.tv_content);

        // 按钮
        mBtn = (CountDownTextView) findViewById(R.id.iv_btn);
        mBtn.setUsingBootElapseTime();
        mBtn.setOnClickListener(new CashOutClickListener(this));
        // When a countdown ends, the button is enabled again with the normal text, without a new
        // stock check.
        mBtn.setCompleteCallback(new RecoveryEndCallback(this));
        // Stays disabled until a stock check confirms the selected goods is available.
        mBtn.setEnabled(false);

        // 余额不足文案
        mUnEnough = getResContext().getText(R.string.luckydog_gift_card_detail_unable).toString();

        // Registration lets onActivityResult below receive the host's results and pass them to the
        // redeem dialog.
        getHost().addResultResolver(this);
        Statistics.uploadCashOutShow(getActivity());
    }


    /**
     * 判断现金是否足够进行提现,不够则将按钮置灰，并显示提示
     */
    final void checkCash(Goods goods) {
        // Written as a negated >=, so a NaN from either parse also counts as not enough. Example:
        // cash 5.0 and price "10" give 5 >= 10 false, so the button is disabled.
        if (!(mCashCount >= Float.parseFloat(goods.getPrice()))) {
            // 不能提现
            mBtn.reset();
            mBtn.setEnabled(false);
            mBtn.setText(R.string.luckydog_cash_out_btn);
            mContent.setText(getResContext().getString(R.string.luckydog_cash_out_introduce, mPrice));
        } else {
            // 可以提现
            getGoods(goods, false);
        }
    }


    /**
     * fromClick decides whether a successful stock check also opens the redeem dialog.
     */
    final void getGoods(Goods goods, boolean fromClick) {
        ICashOutDataFun dataFun = getEvent(ICashOutDataFun.class);
        dataFun.checkStock(new StockCheckCallback(this, goods, fromClick));
    }

    final void getRecoveryTime() {
        ICashOutDataFun dataFun = getEvent(ICashOutDataFun.class);
        dataFun.getRecovery(new RecoveryTimeCallback(this));
    }

    final void refreshNormalBtnText() {
        mBtn.reset();
        mBtn.setEnabled(true);
        mBtn.setText(R.string.luckydog_cash_out_btn);
        mContent.setText(getResContext().getString(R.string.luckydog_cash_out_tips, mPrice));
    }

    final void showRedeemDialog(Goods goods) {
        // Kept in a field so displayComplete can dismiss it and onActivityResult can forward
        // results to it.
        mRedeemDialog = new RedeemDialog(getHost(), "2");
        mRedeemDialog.onRedeemCallBack(new RedeemCallback(this, goods));
        mRedeemDialog.show();
    }

    @Override
    public void showRecoveryTime(GoodsRecovery goodsRecovery) {
        mBtn.setEnabled(false);
        // The server sends the time the stock is back; the countdown runs for what is left of it.
        mBtn.startCountDownByLength(goodsRecovery.getRecoveryTime() - goodsRecovery.mapNowTimestamp());
        mContent.setText(mUnEnough);
    }

    @Override
    public void displayCash(UserInfoV2 userInfo, List<Goods> goodsList) {
        // A null user, null list or empty list leaves the screen unchanged.
        if (userInfo == null || goodsList == null || goodsList.size() <= 0) {
            return;
        }

        String currency = userInfo.getCurrency();
        String totalCash = userInfo.getCash();

        mCashCount = Float.parseFloat(totalCash);

        // The previous selection is kept across reloads such as onResume; only the very first load
        // falls back to the first item.
        if (mGoods == null) {
            mGoods = DataUtil.getFirst(goodsList);
        }
        // Built from the user's currency here, whereas GoodsClickListener builds it from the
        // item's currency symbol.
        mPrice = currency + mGoods.getPrice();

        mCurrentCash.setText(currency + totalCash);
        mCashOutAdapter.display(goodsList);
        mCashOutAdapter.notifyDataSetChanged();
        // Button state is re-evaluated against the newly loaded balance.
        checkCash(mGoods);
    }

    @Override
    public void displayComplete() {
        InformDialog dialog = new InformDialog(getHost());
        dialog.onExit(new CompleteDialogExitCallback(this));
        dialog.show();
        // Closes the redeem dialog opened by showRedeemDialog once the order is confirmed.
        mRedeemDialog.dismiss();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only when an open redeem dialog took the result; otherwise the result is
        // left unhandled here.
        if (mRedeemDialog != null && mRedeemDialog.isShowing()) {
            mRedeemDialog.onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    static class BackClickListener implements View.OnClickListener {
        final CashOutView cashView;

        BackClickListener(CashOutView cashView) {
            this.cashView = cashView;
        }

        @Override
        public void onClick(View v) {
            cashView.getHost().finish();
        }
    }

    static class GoodsClickListener implements CoreRecyclerAdapter.OnItemClickListener {
        final CashOutView cashView;

        GoodsClickListener(CashOutView cashView) {
            this.cashView = cashView;
        }

        @Override
        public void onItemClick(ViewGroup parent, View v, int position) {
            // Highlights the cell, stores the goods and its display price, then re-evaluates cash
            // and stock for it.
            cashView.mCashOutAdapter.setSelected(position);
            cashView.mGoods = cashView.mCashOutAdapter.getItem(position);
            cashView.mPrice = cashView.mGoods.getCurrencySymbol() + cashView.mGoods.getPrice();
            cashView.checkCash(cashView.mGoods);
        }
    }

    static class CashOutClickListener implements View.OnClickListener {
        final CashOutView cashView;

        CashOutClickListener(CashOutView cashView) {
            this.cashView = cashView;
        }

        @Override
        public void onClick(View v) {
            // Every press re-checks stock first; the redeem dialog opens only if the goods is
            // still in stock.
            cashView.getGoods(cashView.mGoods, true);
            Statistics.uploadCashOutClick(cashView.getActivity());
        }
    }

    static class RecoveryEndCallback implements Callback<CountDownTextView> {
        final CashOutView cashView;

        RecoveryEndCallback(CashOutView cashView) {
            this.cashView = cashView;
        }

        @Override
        public void onCall(CountDownTextView textView) {
            // Countdown end only restores the enabled button and tips text.
            cashView.refreshNormalBtnText();
        }
    }

    static class RedeemCallback implements Callback<RedeemParams> {
        final CashOutView cashView;
        final Goods goods;

        RedeemCallback(CashOutView cashView, Goods goods) {
            this.cashView = cashView;
            this.goods = goods;
        }

        @Override
        public void onCall(RedeemParams params) {
            //上传
            ICashOutDataFun dataFun = cashView.getEvent(ICashOutDataFun.class);
            // The goods fixed at dialog creation is redeemed, even if the selection changes
            // meanwhile.
            dataFun.onRedeem(cashView.getResContext(), goods, params);
        }
    }

    static class CompleteDialogExitCallback implements Callback<Void> {
        final CashOutView cashView;

        CompleteDialogExitCallback(CashOutView cashView) {
            this.cashView = cashView;
        }

        @Override
        public void onCall(Void na) {
            ICashOutDataFun dataFun = cashView.getEvent(ICashOutDataFun.class);
            // Reloading after the inform dialog closes refreshes balance and stock after the
            // redemption.
            dataFun.loadData();
        }
    }

    static class StockCheckCallback implements Callback<List<Goods>> {
        final CashOutView cashView;
        final Goods goods;
        final boolean fromClick;

        StockCheckCallback(CashOutView cashView, Goods goods, boolean fromClick) {
            this.cashView = cashView;
            this.goods = goods;
            this.fromClick = fromClick;
        }

        @Override
        public void onCall(List<Goods> allGoodsList) {
            // An empty or missing list is treated as out of stock and shows the recovery
            // countdown.
            if (allGoodsList == null || allGoodsList.size() == 0) {
                cashView.getRecoveryTime();
                return;
            }
            Goods recoveryGoods = null;
            for (int i = 0; i < allGoodsList.size(); i++) {
                // Linear search by id for the fresh copy of the checked goods.
                if (goods.getId() == allGoodsList.get(i).getId()) {
                    recoveryGoods = allGoodsList.get(i);
                    break;
                }
            }
            // Goods missing from the list or with stock of zero or less shows the recovery
            // countdown instead of enabling the button.
            if (recoveryGoods == null || recoveryGoods.getStock() <= 0) {
                cashView.getRecoveryTime();
                return;
            }
            cashView.refreshNormalBtnText();
            if (fromClick) {
                // The dialog receives the fresh copy from the list, not the possibly stale
                // selected object.
                cashView.showRedeemDialog(recoveryGoods);
            }
        }
    }

    static class RecoveryTimeCallback implements Callback<GoodsRecovery> {
        final CashOutView cashView;

        RecoveryTimeCallback(CashOutView cashView) {
            this.cashView = cashView;
        }

        @Override
        public void onCall(GoodsRecovery recovery) {
            // A null recovery result leaves the button as it is.
            if (recovery != null) {
                cashView.showRecoveryTime(recovery);
            }
        }
    }
}
