/*
 * Drives the gift-card screen: a credit bar, a two-column grid of goods, and a chain of dialogs
 * for redeeming. Tapping a card opens a detail dialog; for out-of-stock items the view first
 * fetches the recovery time. The detail dialog's redeem action opens a RedeemDialog, which passes
 * its params to the data layer's onRedeem. A successful redeem opens an InformDialog that closes
 * the earlier dialogs and reloads the data. The view also registers as a result resolver, so
 * activity results reach the open redeem dialog.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.dialog.GiftCardDetailDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CreditBar;
import com.cs.bd.luckydog.core.widget.RecycleViewDivider;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.ResultResolver;
import flow.frame.adapter.CoreRecyclerAdapter;
import flow.frame.util.callback.Callback;

import java.util.List;

public class GiftCardView extends SimpleView implements IGiftCardViewFun, ResultResolver {

    public static final String TAG = "GiftCardView";
    GiftCardAdapter mGiftCardAdapter;
    private CreditBar mCreditBar;
    GiftCardDetailDialog mDetailDialog;
    private RedeemDialog mRedeemDialog;

    /**
     * Points from the latest user info, passed to each detail dialog. It stays 0 until credit has
     * loaded.
     */
    private int mTotalToken;

    /**
     * Starts at 0 and is assigned only in the recovery callback, so it keeps its value across
     * later taps.
     */
    long mRecoveryTime;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the redeem dialog only while it is showing. Returning true marks the
        // result as handled here; false reports it as not handled.
        if (mRedeemDialog != null && mRedeemDialog.isShowing()) {
            mRedeemDialog.onActivityResult(requestCode, resultCode, data);
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_card);

        TopBar mTopBar = findViewById(R.id.topBar);
        mTopBar.setReturnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mCreditBar = findViewById(R.id.creditBar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_gift_card);
        recyclerView.setLayoutManager(new GridLayoutManager(getResContext(), 2));
        recyclerView.addItemDecoration(new RecycleViewDivider(getResContext(), R.drawable.divide_shape_10dp, false));
        recyclerView.setHasFixedSize(true);
        mGiftCardAdapter = new GiftCardAdapter(getResContext());
        mGiftCardAdapter.setOnItemClickListener(new CoreRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, final int position) {

                final Goods item = mGiftCardAdapter.getItem(position);
                // A 1-based label used by the dialog and the statistics, so position 0 becomes
                // "1".
                final String label = String.valueOf(position + 1);
                // Out-of-stock items wait for the recovery request before the dialog opens;
                // in-stock items open it at once.
                if (item.getStock() <= 0) {

                    getEvent(IGiftCardDataFun.class).getRecovery(new Callback<GoodsRecovery>() {
                        @Override
                        public void onCall(GoodsRecovery data) {

                            if (data != null) {
                                // What is left until the time the stock is back.
                                mRecoveryTime = data.getRecoveryTime() - data.mapNowTimestamp();
                            }

                            // The dialog opens even when the response is null, using whatever
                            // value mRecoveryTime already holds.
                            showDetailDialog(item, label);
                        }
                    });

                } else {
                    showDetailDialog(item, label);
                }

            }
        });

        recyclerView.setAdapter(mGiftCardAdapter);

        Statistics.uploadRedeemShow(getActivity());

        // Registering here routes the host's activity results into onActivityResult.
        getHost().addResultResolver(this);
    }

    final void showDetailDialog(final Goods item, String label) {
        // Each tap replaces mDetailDialog, and showInformDialog later dismisses whichever one is
        // current.
        mDetailDialog = new GiftCardDetailDialog(getHost(), item, label, mTotalToken, mRecoveryTime);
        mDetailDialog.setRedeemCallback(new Callback<Void>() {
            @Override
            public void onCall(Void data) {
                showRedeemDialog(item);
            }
        });

        mDetailDialog.setOkCallback(new Callback<Void>() {
            @Override
            public void onCall(Void data) {
                // Reloads data only when a recovery time has been recorded, that is, when
                // mRecoveryTime is non-zero.
                if (mRecoveryTime != 0) {
                    getEvent(IGiftCardDataFun.class).loadData();
                }
            }
        });

        mDetailDialog.show();

        Statistics.uploadGiftCardClick(getActivity(), label);
    }

    /**
     * Reached only after a successful redeem, by which point both mDetailDialog and mRedeemDialog
     * are set. The redeem dialog closes at once; the detail dialog closes only when the inform
     * dialog exits, after a reload.
     */
    final void showInformDialog() {
        InformDialog informDialog = new InformDialog(getHost());
        informDialog.onExit(new Callback<Void>() {
            @Override
            public void onCall(Void data) {
                getEvent(IGiftCardDataFun.class).loadData();
                mDetailDialog.dismiss();
            }
        });

        mDetailDialog.setCurBack(true);
        informDialog.show();
        mRedeemDialog.dismiss();
    }

    final void showRedeemDialog(final Goods goods) {

        mRedeemDialog = new RedeemDialog(getHost(), "1");
        mRedeemDialog.onRedeemCallBack(new Callback<RedeemParams>() {
            @Override
            public void onCall(RedeemParams data) {
                getEvent(IGiftCardDataFun.class).onRedeem(getResContext(), goods, data, new Callback<Void>() {
                    @Override
                    public void onCall(Void data) {
                        showInformDialog();
                    }
                });
            }
        });

        mRedeemDialog.show();
    }

    @Override
    public void displayGiftCard(List<Goods> list) {
        // Replaces the adapter's data and redraws the whole grid.
        mGiftCardAdapter.display(list);
        mGiftCardAdapter.notifyDataSetChanged();

        // Sends one show event per card, labelled from "1" in the same way as the tap labels.
        for (int i = 0 ; i < list.size() ; i ++) {
            Statistics.uploadGiftCardShow(getActivity(), String.valueOf(i+1));
        }
    }

    public void refreshCredit(UserInfoV2 bean) {
        // A null user leaves the token count and the credit bar unchanged.
        if (bean != null) {
            mTotalToken = bean.getPoint();
            mCreditBar.refresh(bean);
        }
    }
}
