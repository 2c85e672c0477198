/*
 * Drives the data side of the detail screen. It loads the event list, the user's credit and raffle
 * results through network actions, then pushes them to the view through the IDetailViewFun event
 * interface. onCreate fetches events from the server, while onResume redraws from the cached
 * mResult and refetches credit. Lottery cards and the slot are raffled through LotteryHelper and
 * SlotHelper task chains; on success these open RaffleActivity or start the slot in the view. A
 * finished slot spin is claimed, counted and shown in a reward dialog, and then the list and
 * credit are redrawn.
 */
package com.cs.bd.luckydog.core.activity.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.base.SimpleAdDataFun;
import com.cs.bd.luckydog.core.activity.raffle.RaffleActivity;
import com.cs.bd.luckydog.core.activity.slot.dialog.SpinSlotRewardDialog;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.helper.LotteryHelper;
import com.cs.bd.luckydog.core.helper.SlotHelper;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.EventsAction;
import com.cs.bd.luckydog.core.http.api.SafeClaimAction;
import com.cs.bd.luckydog.core.http.api.UserInfoActionV2;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.ironsource.c.ay;
import com.my.GameActivity;

import flow.frame.async.TaskListenerImpl;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;

import java.util.concurrent.atomic.AtomicInteger;

import org.a.j;
import org.a.w;

public class DetailDataFun extends SimpleAdDataFun implements IDetailDataFun {

    public static final String TAG = "DetailDataFun";

    // Data
    public Events mResult;
    /**
     * Per-instance count of completed slots, read and then incremented for the statistics upload,
     * so the first completion reports "0", the next "1".
     */
    private final AtomicInteger continuousSlotCount = new AtomicInteger();

    /**
     * True only between onResume and onPause; onSlotReward drops rewards while it is false.
     */
    private boolean isFront = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only creation fetches from the server; later resumes reuse the cached result.
        reloadList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the fetch from onCreate may still be running, so mResult can be null
        // and this only notifies the list.
        reloadList(false);
        refreshCredit();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void reloadList(boolean auto) {
        if (auto) {
            // auto=true fetches events with blocking retries and caches them. If the persisted
            // flag says no card was ever opened automatically, it opens the first lottery card.
            // The flag is set before openPage runs, so a failed open is not attempted again on a
            // later fetch.
            postBlockRetryAction(new EventsAction(), new Callback<Events>() {
                @Override
                public void onCall(Events events) {
                    mResult = events;
                    if (!Configs.getInstance(getResContext()).getCtrlConfig().isOnceAutoOpenLottery()) {
                        LogUtils.d(TAG, "onCall: 从未自动打开过刮刮卡");
                        Event lotteryEvent = DataUtil.getFirst(events.getLotteries());
                        if (lotteryEvent != null) {
                            LogUtils.d(TAG, "onCall: 主动发起刮刮卡打开操作，并设置标志位为已完成");
                            Configs.getInstance(getResContext()).getCtrlConfig().setOnceAutoOpenLottery();
                            openPage(lotteryEvent);
                        } else {
                            LogUtils.d(TAG, "onCall: 尝试自动打开刮刮卡但是无法从服务器获取到刮刮卡数据");
                        }
                    }
                    getEvent(IDetailViewFun.class)
                            .display(events);
                    // Hands the fresh events to SlotHelper, which may refresh its slot state from
                    // them.
                    SlotHelper.getInstance(getResContext())
                            .refreshIf(events);
                }
            });
        } else {
            // auto=false never touches the network: it redraws from the cache or, without one,
            // only notifies the existing adapter.
            if (mResult != null) {
                getEvent(IDetailViewFun.class).display(mResult);
            } else {
                getEvent(IDetailViewFun.class).notifyList();
            }
        }
    }

    @Override
    public void refreshCredit() {
        // The view first gets null, then the fetched user info once UserInfoActionV2 returns.
        getEvent(IDetailViewFun.class)
                .refreshCredit((UserInfoV2) null);

        postToastAction(new UserInfoActionV2(), new Callback<UserInfoV2>() {
            @Override
            public void onCall(UserInfoV2 userInfo) {
                getEvent(IDetailViewFun.class)
                        .refreshCredit(userInfo);
            }
        });
    }

    @Override
    public void refreshLottery(final int position, final Event event) {
        // Taken outside the runnable, so the value recorded later is the one from when the refresh
        // was requested.
        final long mapNowTimestamp = event.mapNowTimestamp();
        w.a(new Runnable() {
            @Override
            public void run() {
                if (ay.f()) {
                    GameActivity.a = new GameActivity.a_2() {
                        @Override
                        public void intCallBack() {
                        }

                        @Override
                        public void videoCallBack(boolean completed) {
                            // Only when completed is true: the card's saved last time is reset to
                            // -1, a refresh record is added with the captured timestamp and
                            // event.pickLottery(), and the card at position is redrawn.
                            if (completed) {
                                Configs.getInstance(getResContext()).getCtrlConfig().saveLastLotteryTime(event.getId(), -1L);
                                //刷新获取到的值
                                Configs.getInstance(getResContext()).getEarnConfig().addLotteryRefreshRecordAndGet(mapNowTimestamp, event.pickLottery());
                                getEvent(IDetailViewFun.class)
                                        .refreshLotteryItem(position);
                            }

                            // 视频结束后按条件展示插屏广告
                            if (w.b() && ay.j()) {
                                j.a("ad_int_show_after");
                                ay.i();
                            }

                        }
                    };

                    j.a("ad_video_show_lottery");
                    ay.e();
                }
            }
        });
    }

    @Override
    public ILuckyAdRequester refreshSlotAd() {
        return getAd().getLoaded();
    }

    @Override
    public void openPage(Event lotteryEvent) {
        // 服务器上拿到的奖项数据对象
        final Event bonus = mResult != null ? mResult.getBonus() : null;
        // The bonus event comes only from the cached list; without a list or a bonus, the user
        // gets the network error toast and nothing is requested.
        if (bonus == null) {
            LogUtils.d(TAG, "openPage: 未从服务器获取到小刮刮卡");
            CustomToast.getInstance().showNetErrToast();
            return;
        }
        // LotteryHelper.get means 刮刮卡实体
        // load.async.auto 则进入网络请求
        final Event event = lotteryEvent;
        // Builds the raffle task for this card plus the bonus; the request runs asynchronously
        // with the view's task indicator, and listeners fire once exec() is called.
        LotteryHelper.getInstance(getResContext())
                .get(lotteryEvent, bonus)
                .load()
                .async()
                .auto(getHost(), true)
                .indicator(getEvent(IDetailViewFun.class).obtainTaskIndicator())
                .add(new TaskListenerImpl<RaffleResp>() {
                    @Override
                    public void onSuccess(RaffleResp resp) {
                        super.onSuccess(resp);
                        // A null response and a RaffleActivity that refuses to start both end in
                        // the network error toast.
                        if (resp == null || !RaffleActivity.startActivity(
                                getActivity(),
                                event,
                                bonus,
                                resp)) {
                            CustomToast.getInstance().showNetErrToast();
                        }
                    }
                })
                .exec();
    }

    @Override
    public void raffleSlot() {
        // Same task chain as openPage, but for the slot.
        SlotHelper.getInstance(getResContext())
                .get()
                .load()
                .async()
                .auto(getHost(), true)
                .indicator(getEvent(IDetailViewFun.class).obtainTaskIndicator())
                .add(new TaskListenerImpl<RaffleResp>() {
                    @Override
                    public void onSuccess(RaffleResp resp) {
                        super.onSuccess(resp);
                        LogUtils.d(TAG, "RaffileRespOnSuccess: 获取到的 RaffleResp = " + resp);
                        // A null result asks the user to retry and calls raffleSlot again on
                        // confirm; a valid one starts the slot unless the activity is finishing.
                        if (resp == null) {
                            getEvent(IDetailViewFun.class).showAskRetryDialog(new Callback<Void>() {
                                @Override
                                public void onCall(Void unused) {
                                    raffleSlot();
                                }
                            });
                        } else if (!getActivity().isFinishing()) {
                            getEvent(IDetailViewFun.class).startSlot(resp);
                        }
                    }
                })
                .exec();
    }

    @Override
    public void onSlotReward(final RaffleResp resp) {
        Activity act = getActivity();
        // Claims are skipped when the activity is gone or the screen is in the background.
        if (act == null || act.isFinishing()) return;
        if (!isFront) return;

        // SafeClaimAction posts the reward with blocking retries; everything in the callback runs
        // only after the claim succeeds.
        postBlockRetryAction(new SafeClaimAction(resp), new Callback<ClaimRespV2>() {
            @Override
            public void onCall(ClaimRespV2 claimResp) {
                Configs.getInstance(getResContext()).getCtrlConfig()
                        .addSlotAllCount();

                // The used slot result and all lottery results are consumed first, then a new slot
                // load starts for the next spin.
                SlotHelper.getInstance(getResContext())
                        .get()
                        .consume(null);
                LotteryHelper.getInstance(getResContext()).consumeAll();
                SlotHelper.getInstance(getResContext())
                        .get()
                        .load();

                // Uploads the per-instance count and the persisted total just updated by
                // addSlotAllCount.
                Statistics.uploadSlotCompleted(getResContext(), null,
                        String.valueOf(getAndAddSlotCount()),
                        "2",
                        String.valueOf(Configs.getInstance(getResContext()).getCtrlConfig().getSlotAllCount()));

                SpinSlotRewardDialog dialog = new SpinSlotRewardDialog(getHost(), "1");

                // When the server forces points, the dialog shows the response rebuilt by
                // forceToken with the claimed point value; otherwise it shows the original
                // response.
                dialog.setRewardResult(claimResp.isForceUsePoint() ?
                        resp.forceToken(claimResp.getPoint()) : resp);

                dialog.show();

                // Redraws from the cache without refetching events, then refetches credit so the
                // new balance appears.
                reloadList(false);
                refreshCredit();
            }
        });
    }

    public int getAndAddSlotCount() {
        return continuousSlotCount.getAndIncrement();
    }


    @Override
    public void handleActionException(Throwable err) {
        super.handleActionException(err);
        if (err instanceof ApiException) {
            // After the base handling, only API error code 10001 triggers a full server reload of
            // the event list.
            if (10001 == ((ApiException) err).mErr) {
                reloadList(true);
            }
        }
    }
}
