/*
 * Renders the detail screen: a top bar, a credit bar and a RecyclerView of events fed by
 * DetailAdapter. It implements IDetailViewFun so the data side can push events, credit and raffle
 * results into it. Click handlers upload statistics and open feedback, gift card, cash-out or a
 * client-supplied redeem activity. While the slot runs, onSlotRun sets mIsInterrupt, which
 * disables the top bar buttons and the back key. It also scrolls the list to the top and swallows
 * its touches until the slot stops.
 */
package com.cs.bd.luckydog.core.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.cashout.CashOutActivity;
import com.cs.bd.luckydog.core.activity.detail.adapter.DetailAdapter;
import com.cs.bd.luckydog.core.activity.feedback.FeedbackActivity;
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardActivity;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CreditBar;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.OnBackKeyListener;
import flow.frame.util.callback.Callback;

public class DetailView extends SimpleView implements IDetailViewFun {

    public static final String TAG = "DetailView";

    // View
    DetailAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private LinearSmoothScroller mSmoothScroller;

    private CreditBar mCreditBar;

    // 老虎机运行时，取消 TopBar、CreditBar 的点击事件及返回键
    boolean mIsInterrupt;
    // 老虎机运行时，拦截掉列表的触屏事件
    private RecyclerView.OnItemTouchListener mListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Claiming every gesture here means no item receives touches while this listener is
            // attached.
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    @Override
    public void display(Events result) {
        mAdapter.refresh(result);
    }

    @Override
    public void notifyList() {
        // An empty adapter has nothing to redraw, so the notify is skipped.
        if (!mAdapter.isEmpty()) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setReturnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsInterrupt) {
                    Statistics.uploadDetailClickBack(getResContext());
                    getHost().finish();
                }
            }
        });
        topBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsInterrupt) {
                    FeedbackActivity.startActivity(getResContext());
                }
            }
        });
        getHost().addBackKeyListener(new OnBackKeyListener() {
            @Override
            public boolean onBackKey() {
                // Returning false lets the host carry on with its default back handling; returning
                // true consumes the key while the slot runs.
                if (!mIsInterrupt) {
                    Statistics.uploadDetailClickBack(getResContext());

                    return false;
                } else {
                    return true;
                }
            }
        });

        mCreditBar = (CreditBar) findViewById(R.id.creditBar);
        // If the host app supplies its own redeem activity, that activity opens and this screen
        // finishes; otherwise the built-in gift card page opens. Unlike the top bar, this handler
        // and the cash handler below are not blocked by mIsInterrupt.
        mCreditBar.setOnTokenClick(new Callback<CreditBar>() {
            @Override
            public void onCall(CreditBar bar) {
                Statistics.uploadDetailClickToken(getResContext());
                Class<?> cls = LuckyDogCore.getInstance().getParams().parseClientRedeemAct();
                if (cls != null) {
                    LogUtils.d(TAG, "onCall: 触发客户端自定义兑换页面");
                    Intent intent = new Intent(getActivity(), cls);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    GiftCardActivity.startActivity(getResContext());
                }
            }
        });
        // Same routing as the token click, but the fallback is the cash-out page.
        mCreditBar.setOnCashClick(new Callback<CreditBar>() {
            @Override
            public void onCall(CreditBar bar) {
                Statistics.uploadDetailClickCash(getResContext());
                Class<?> cls = LuckyDogCore.getInstance().getParams().parseClientRedeemAct();
                if (cls != null) {
                    LogUtils.d(TAG, "onCall: 触发客户端自定义兑换页面");
                    Intent intent = new Intent(getActivity(), cls);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    CashOutActivity.startActivity(getResContext());
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_detail);
        mManager = new LinearLayoutManager(getResContext());
        mRecyclerView.setLayoutManager(mManager);
        // The adapter receives this view and the data side, so its items can call back into both.
        mAdapter = new DetailAdapter(this, getEvent(IDetailDataFun.class), getActivity());
        mSmoothScroller = new LinearSmoothScroller(getResContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: the activity density divided by the passed density,
                // times 0.8. With equal densities this gives 0.8 ms per pixel, so a 1000 px scroll
                // takes about 800 ms.
                return getActivity().getResources().getDisplayMetrics().density * 0.8f / displayMetrics.density;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // -1 即 SNAP_TO_START，滚动到目标项的顶部
                return -1;
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        Statistics.uploadDetailShow(getResContext());
    }

    @Override
    public void onSlotRun(boolean run) {
        mIsInterrupt = run;
        if (mIsInterrupt) {
            // Scrolls the list back to the first item before touches are blocked below.
            mSmoothScroller.setTargetPosition(0);
            mManager.startSmoothScroll(mSmoothScroller);

            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.addOnItemTouchListener(mListener);
        } else {
            // Removing the same listener instance gives touch back to the list's items.
            mRecyclerView.removeOnItemTouchListener(mListener);
        }
    }

    @Override
    public void refreshCredit(@Nullable UserInfoV2 user) {
        mCreditBar.refresh(user);
    }

    @Override
    public void refreshLotteryItem(final int position) {
        // Posting defers the change notification to the view's message queue, so it runs on the UI
        // thread whichever thread calls this.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void startSlot(RaffleResp resp) {
        // Passes the raffle result to the adapter, which starts the slot with it.
        mAdapter.startSlot(resp);
    }
}
