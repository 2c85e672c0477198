/*
 * Shows one gift card's name, description, stock, cash price and token cost, and decides whether
 * the redeem button or an explanatory tip appears. The constructor stores the position, the user's
 * token count and a recovery time, loads three strings, binds the views and then chooses
 * visibility, so those fields must be set before initView runs. Redeem runs its callback and keeps
 * the dialog open, while OK runs its callback and dismisses. A show statistic is sent once per
 * construction, and the back key is blocked only while mIsCurBack is true.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.text.NumberFormat;

public class GiftCardDetailDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shown as the token cost whenever the goods report a point price of 0.
     */
    public static final int GIFT_CARD_TOKEN_LIMIT = 6500000;

    private String mPosition;

    private int mToken;

    private long mRecoveryTime;

    /**
     * Read by the key listener on every key event.
     */
    boolean mIsCurBack = false;

    /**
     * Order matters here: initData fills mLeft, mEnough and mRemind before initView formats text
     * with them, and initViewVisibility inside initView reads mToken and mRecoveryTime, which are
     * set just above.
     */
    public GiftCardDetailDialog(@NonNull ActivityProxy proxy, Goods mGoods, String position, int token, long recoveryTime) {
        super(proxy, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);

        View view = getLayoutInflater().inflate(R.layout.activity_gift_card_detail, null);
        mPosition = position;
        mToken = token;
        mRecoveryTime = recoveryTime;

        initData();
        initView(view, mGoods);
        handleKeycodeBack();

        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));

        // 【统计】物品详情页展示
        Statistics.uploadGiftCardDeatilShow(mHost.getResContext(), mPosition);
    }

    // 返回键在 mIsCurBack 为 true 时被拦截
    private void handleKeycodeBack() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When mIsCurBack is false the key is not consumed, so back goes to the dialog's
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsCurBack) {
                    return true;
                }
                return false;
            }
        });
    }

    private String mRemind;
    private String mEnough;
    private String mLeft;

    private void initData() {
        mLeft = mHost.getResContext().getText(R.string.luckydog_gift_card_remind).toString();
        mEnough = mHost.getResContext().getText(R.string.luckydog_gift_card_detail_tips).toString();
        mRemind = mHost.getResContext().getText(R.string.luckydog_gift_card_detail_unable).toString();
    }

    private LinearLayout mTipsContainer;
    private TextView mTips;
    private LuckyFontTextView mTvBtn;
    private CountDownTextView mBtnOk;
    private void initView(View view, Goods mGoods) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_left_number);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvToken = (TextView) view.findViewById(R.id.tv_total_token);
        String title = mGoods.getName();
        String content = mGoods.getDescription();
        mNumber = mGoods.getStock();
        mPointPrice = mGoods.getPointPrice();

        tvTitle.setText(title == null || TextUtils.isEmpty(title) ? " " : title);
        tvContent.setText(content == null || TextUtils.isEmpty(content) ? " " : content);
        tvNumber.setText(mNumber + " " + mLeft);
        tvPrice.setText(mGoods.getCurrencySymbol() + mGoods.getPrice());
        // A point price of 0 shows the constant as plain digits, while any other price is grouped
        // by the default locale; for example 12500 shows as 12,500 in an English locale.
        tvToken.setText(mPointPrice == 0 ? String.valueOf(GIFT_CARD_TOKEN_LIMIT) : NumberFormat.getNumberInstance().format(mPointPrice));

        mTipsContainer = (LinearLayout) view.findViewById(R.id.ll_tips_container);
        mTips = (TextView) view.findViewById(R.id.tv_tips);
        mTvBtn = (LuckyFontTextView) view.findViewById(R.id.iv_redeem);
        mTvBtn.setOnClickListener(this);

        mBtnOk = (CountDownTextView) view.findViewById(R.id.btn_ok);
        mBtnOk.setUsingBootElapseTime();
        mBtnOk.setOnClickListener(this);
        // When the countdown completes, the OK button's text goes back to the luckydog_ok string.
        mBtnOk.setCompleteCallback(new Callback<CountDownTextView>() {
            @Override
            public void onCall(CountDownTextView data) {
                refreshNormalBtnText();
            }
        });

        initViewVisibility();
    }

    private int mNumber;
    private int mPointPrice;
    private void initViewVisibility() {
        // Redeem is offered only when stock is above zero and tokens are at least the point price;
        // otherwise the tip area replaces it. Being out of stock takes priority over a token
        // shortfall: stock 0 starts the OK button's countdown from mRecoveryTime and shows mRemind
        // even if tokens suffice.
        if (mNumber <= 0 || mToken < mPointPrice) {
            mTvBtn.setVisibility(View.GONE);
            mTipsContainer.setVisibility(View.VISIBLE);
            if (mNumber <= 0) {
                long recoveryTime = mRecoveryTime;
                showRecoveryTime(recoveryTime);
                mTips.setText(mRemind);
            } else {
                // The shortfall fills mEnough's format argument; for example a price of 5000 and
                // 3200 tokens give 1800, formatted as 1,800 in an English locale.
                String formatTips = String.format(mEnough, NumberFormat.getNumberInstance().format(mPointPrice - mToken));
                mTips.setText(formatTips);
            }
        } else {
            mTvBtn.setVisibility(View.VISIBLE);
            mTipsContainer.setVisibility(View.GONE);
        }

    }

    final void refreshNormalBtnText() {
        mBtnOk.setText(R.string.luckydog_ok);
    }

    private void showRecoveryTime(long recoveryTime) {
        mBtnOk.startCountDownByLength(recoveryTime);
    }

    private Callback<Void> mRedeemCallback;
    private Callback<Void> mOkCallback;

    @Override
    public void onClick(View v) {
        if (v == mTvBtn) {
            // Redeem clears mIsCurBack so the back key works again, and it leaves the dialog open.
            mIsCurBack = false;
            SimpleCallback.call(mRedeemCallback);

            // 【统计】兑换按钮点击
            Statistics.uploadRedeemClick(mHost.getResContext(), mPosition);
        } else if (v == mBtnOk) {
            SimpleCallback.call(mOkCallback);
            dismiss();
        }
    }

    // 设置当前Dialog是否拦截返回键
    public void setCurBack(boolean mIsCurBack) {
        // Passing true blocks the back key until a redeem click or another call resets it.
        this.mIsCurBack = mIsCurBack;
    }

    public GiftCardDetailDialog setOkCallback(Callback<Void> okCallback) {
        this.mOkCallback = okCallback;
        return this;
    }

    public GiftCardDetailDialog setRedeemCallback(Callback<Void> mRedeemCallback) {
        this.mRedeemCallback = mRedeemCallback;
        return this;
    }
}
