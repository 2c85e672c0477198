package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.RecycleViewDivider;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.ResultResolver;
import flow.frame.util.DataUtil;

import java.util.List;

/**
 * 提现界面
 */
public class CashOutView extends SimpleView implements ICashOutViewFun, ResultResolver {

    public static final String TAG = "CashOutView";
    private TextView mCurrentCash;
    private RecyclerView mRecyclerView;
    /**
     * Package-private because the item click listener in CashOutView$2 reads it.
     */
    CashOutAdapter mCashOutAdapter;
    private TextView mContent;
    private CountDownTextView mBtn;

    private String mUnEnough;
    /**
     * The chosen goods, set from the first loaded item or by a click.
     */
    Goods mGoods;
    /**
     * Price text used in the tips, currency followed by price.
     */
    String mPrice;
    private float mCashCount;

    private RedeemDialog mRedeemDialog;

    @Override
    public void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_cash_out);

        // 返回
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setReturnBtnClickListener(new CashOutView$1(this));

        // 现金
        mCurrentCash = (TextView) findViewById(R.id.current_cash);

        // 商品币种列表
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_cash_out);
        // 设置布局管理器
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getResContext(), 2);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 添加分割
        RecycleViewDivider divider = new RecycleViewDivider(getResContext(), R.drawable.divide_shape_22dp, false);
        mRecyclerView.addItemDecoration(divider);
        // 设置固定大小
        mRecyclerView.setHasFixedSize(true);
        // 创建适配器，并且设置
        mCashOutAdapter = new CashOutAdapter();
        mCashOutAdapter.setOnItemClickListener(new CashOutView$2(this));
        mRecyclerView.setAdapter(mCashOutAdapter);

        // 提示
        mContent = (TextView) findViewById(R.id.tv_content);

        // 按钮
        mBtn = (CountDownTextView) findViewById(R.id.iv_btn);
        mBtn.setUsingBootElapseTime();
        mBtn.setOnClickListener(new CashOutView$3(this));
        mBtn.setCompleteCallback(new CashOutView$4(this));
        // Stays disabled until loaded data shows the cash is enough and the goods are in stock.
        mBtn.setEnabled(false);

        // 余额不足文案
        mUnEnough = getResContext().getText(R.string.luckydog_gift_card_detail_unable).toString();

        // Registers so activity results can reach the redeem dialog through onActivityResult.
        getHost().addResultResolver(this);
        Statistics.uploadCashOutShow(getActivity());
    }


    /**
     * 判断现金是否足够进行提现,不够则将按钮置灰，并显示提示
     */
    final void checkCash(Goods goods) {
        // The price must parse as a float, or Float.parseFloat throws. The negated form also
        // treats a NaN price as not enough. Example: cash 3.5 and price "5" disable the button,
        // while cash 5 and price "5" go on to the stock check.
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
     * fromClick true opens the redeem dialog once stock is confirmed. False only refreshes the
     * button.
     */
    final void getGoods(Goods goods, boolean fromClick) {
        ICashOutDataFun dataFun = getEvent(ICashOutDataFun.class);
        dataFun.checkStock(new CashOutView$7(this, goods, fromClick));
    }

    final void getRecoveryTime() {
        ICashOutDataFun dataFun = getEvent(ICashOutDataFun.class);
        dataFun.getRecovery(new CashOutView$8(this));
    }

    /**
     * reset clears any running countdown before the button is enabled again.
     */
    final void refreshNormalBtnText() {
        mBtn.reset();
        mBtn.setEnabled(true);
        mBtn.setText(R.string.luckydog_cash_out_btn);
        mContent.setText(getResContext().getString(R.string.luckydog_cash_out_tips, mPrice));
    }

    /**
     * A new dialog replaces any earlier one. displayComplete and onActivityResult use this field
     * later.
     */
    final void showRedeemDialog(Goods goods) {
        mRedeemDialog = new RedeemDialog(getHost(), "2");
        mRedeemDialog.onRedeemCallBack(new CashOutView$5(this, goods));
        mRedeemDialog.show();
    }

    @Override
    public void showRecoveryTime(GoodsRecovery goodsRecovery) {
        // The button stays disabled during the countdown, and the completion callback enables it
        // again.
        mBtn.setEnabled(false);
        // The server sends the time the stock is back; the countdown runs for what is left of it.
        mBtn.startCountDownByLength(goodsRecovery.getRecoveryTime() - goodsRecovery.mapNowTimestamp());
        mContent.setText(mUnEnough);
    }

    @Override
    public void displayCash(UserInfoV2 userInfo, List<Goods> goodsList) {
        // Null user info or an empty goods list leaves the screen unchanged.
        if (userInfo == null || goodsList == null || goodsList.size() <= 0) {
            return;
        }

        String currency = userInfo.getCurrency();
        String totalCash = userInfo.getCash();

        // Cash must be a number string, or Float.parseFloat throws.
        mCashCount = Float.parseFloat(totalCash);

        // Keeps the user's choice across reloads. Only the first load picks the first goods.
        if (mGoods == null) {
            mGoods = DataUtil.getFirst(goodsList);
        }
        // Here the currency comes from the user info, while item clicks use the goods' own
        // currency symbol.
        mPrice = currency + mGoods.getPrice();

        mCurrentCash.setText(currency + totalCash);
        mCashOutAdapter.display(goodsList);
        mCashOutAdapter.notifyDataSetChanged();
        checkCash(mGoods);
    }

    @Override
    public void displayComplete() {
        InformDialog dialog = new InformDialog(getHost());
        dialog.onExit(new CashOutView$6(this));
        dialog.show();
        // Closes the dialog opened by showRedeemDialog once the info dialog is up.
        mRedeemDialog.dismiss();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the dialog only while it is showing. Returning true tells the host the
        // result was consumed.
        if (mRedeemDialog != null && mRedeemDialog.isShowing()) {
            mRedeemDialog.onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }
}
