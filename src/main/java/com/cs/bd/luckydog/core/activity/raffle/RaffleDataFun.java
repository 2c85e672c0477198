/*
 * Holds the data for one raffle: it rebuilds the lottery, raffle response and awards from the
 * intent, builds the grid of symbols once, and ends the round by claiming the reward on the
 * server. onCreate must run first, since getRaffle and complete read the fields it sets, and it
 * hands the built raffle to the view part through IRaffleViewFun. After a successful claim a
 * result dialog is shown. Leaving the dialog either shows a loaded interstitial ad or closes the
 * activity directly.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cs.bd.luckydog.core.activity.base.SimpleAdDataFun;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.db.earn.Lottery;
import com.cs.bd.luckydog.core.helper.LotteryHelper;
import com.cs.bd.luckydog.core.helper.SlotHelper;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.SafeClaimAction;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.RewardBroadcastReceiver;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.VideoAdListener;
import flow.frame.util.RandomUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

import org.a.w;

import java.util.List;

public class RaffleDataFun extends SimpleAdDataFun implements IRaffleDataFun {
    private static final String TAG = "RaffleDataFun";

    /**
     * mLotteryAward is null when the response has no award for the lottery event. That case
     * selects the losing grid and passes a null lottery award to the dialog.
     */
    private RaffleResp mRaffleResp;
    private Event mLottery;
    private WinAward mLotteryAward;
    private WinAward mBonusAward;
    private Raffle mRaffle;

    /**
     * Parses the three extras written by RaffleActivity.startActivity. It throws
     * IllegalStateException if the lottery, the response or the bonus award could not be rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getHost().getIntent();
        mLottery = Event.from(intent.getStringExtra(RaffleActivity.KEY_LOTTERY));
        mRaffleResp = RaffleResp.from(intent.getStringExtra(RaffleActivity.KEY_RAFFLE_RESPONSE));
        mLotteryAward = mRaffleResp.getAward(mLottery.getId());
        mBonusAward = WinAward.from(intent.getStringExtra(RaffleActivity.KEY_BONUS_AWARD));

        if (mLottery == null || mRaffleResp == null || mBonusAward == null) {
            throw new IllegalStateException("Data exception");
        }
        getEvent(IRaffleViewFun.class).display(mLottery, getRaffle());
    }

    /**
     * Builds the raffle once and caches it, so repeated calls return the same shuffled grid.
     */
    @Override
    public Raffle getRaffle() {
        if (mRaffle == null) {
            Event event = mLottery;
            WinAward lotteryAward = mLotteryAward;
            WinAward bonusAward = mBonusAward;
            Lottery lottery = event.pickLottery();
            int rawResId = lottery.mIcon;
            int imgResId = lottery.mHitImg;
            List<Integer> darkImgList = Lottery.getDarkImgList();
            // The cast selects remove(Object) rather than remove(int index). This drops the
            // lottery's own dark image from the decoy pool instead of whatever element sits at
            // that position.
            darkImgList.remove((Integer) lottery.mDarkImg);
            Integer[] darks = new Integer[2];

            // Draws two different decoys by removing each pick from the pool. The pool therefore
            // needs at least two entries left after the removal above.
            for (int i = 0, N = darks.length; i < N; i++) {
                int index = RandomUtil.nextInt(darkImgList.size());
                darks[i] = darkImgList.remove(index);
            }
            int[] grids = new int[MainRaffleLayout.GRID_COUNT];
            // A won lottery gets three hit symbols, two of one decoy and one of the other. A lost
            // one gets two of each, so only a win contains three matching hit symbols.
            if (lotteryAward != null) {
                grids[0] = imgResId;
                grids[1] = imgResId;
                grids[2] = imgResId;
                grids[3] = darks[0];
                grids[4] = darks[0];
                grids[5] = darks[1];
            } else {
                grids[0] = imgResId;
                grids[1] = imgResId;
                grids[2] = darks[0];
                grids[3] = darks[0];
                grids[4] = darks[1];
                grids[5] = darks[1];
            }

            RandomUtil.shuffleIn(grids);
            mRaffle = new Raffle(lotteryAward, rawResId, grids, bonusAward);
        }
        return mRaffle;
    }

    /**
     * 结束本次抽奖
     */
    @Override
    public void complete() {
        final RaffleResp raffleResp = mRaffleResp;
        final Event lottery = mLottery;
        final WinAward lotteryAward = mLotteryAward;
        final WinAward colonyAward = mBonusAward;


        // The up result is reported as "1" when isSupportLottery is true and "2" otherwise.
        Statistics.uploadscratcherUpResult(getResContext(),
                lottery.pickLottery().getTabCategory(),
                lottery.isSupportLottery() ? "1" : "2");

        Statistics.uploadscratcherBottomResult(getResContext(),
                lottery.pickLottery().getTabCategory());

        // The claim runs through postBlockRetryAction with SafeClaimAction. The first callback
        // handles a successful ClaimRespV2 and the second handles an error.
        postBlockRetryAction(new SafeClaimAction(raffleResp), new Callback<ClaimRespV2>() {
            @Override
            public void onCall(ClaimRespV2 claim) {
                // Once the claim succeeds, the slot and all pending lotteries are consumed, and
                // then the slot is loaded again.
                SlotHelper.getInstance(getResContext()).get().consume(null);
                LotteryHelper.getInstance(getResContext()).consumeAll();

                SlotHelper.getInstance(getResContext()).get().load();

                final RaffleDialog dialog = new RaffleDialog(getHost());
                final int lotteryId = lottery.getId();
                // The end time is taken when the claim succeeds, not when the user taps continue.
                // It is stored only on the path where no ad is shown.
                final long nowTimestampInSpecificTimeZone = lottery.mapNowTimestamp();
                LogUtils.d(TAG, "complete: 刮卡结束；活动Id：", lotteryId, ", 刮卡结束时间：", nowTimestampInSpecificTimeZone);

                // When the claim forces points, both awards are replaced through forceToken with
                // the claimed point; a null lottery award stays null.
                if (claim.isForceUsePoint()) {
                    dialog.setAward(lotteryAward != null ? lotteryAward.forceToken(claim.getPoint()) : null, colonyAward.forceToken(claim.getPoint()));
                } else {
                    dialog.setAward(lotteryAward, colonyAward);
                }
                dialog.setContinueListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        w.a(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Statistics.uploadScratcherContinue(getResContext(), String.valueOf(lottery.getSequence()));
                                // If an ad is shown, the activity finishes when the ad closes.
                                // Otherwise the last lottery time is saved and the activity
                                // finishes here.
                                if (!tryShowAd()) {
                                    Configs.getInstance(getResContext()).getCtrlConfig().saveLastLotteryTime(lotteryId, nowTimestampInSpecificTimeZone);
                                    getHost().finish();
                                }
                            }
                        });
                    }
                });
                dialog.show();

                Statistics.uploadScratcherRewardShow(getResContext(), lottery.pickLottery().getTabCategory());
                RewardBroadcastReceiver.send(getResContext(), raffleResp.getFirstAward(), 3);
            }
        }, new ResultCallback<Throwable, Boolean>() {
            @Override
            public Boolean onCall(Throwable throwable) {
                // Only these two error codes are handled here: lotteries are consumed, a network
                // error toast is shown, the activity closes and true is returned. Every other
                // error returns null.
                if (ApiException.isErr(throwable, 10010)
                        || ApiException.isErr(throwable, 10014)) {
                    LotteryHelper.getInstance(getResContext()).consumeAll();
                    CustomToast.getInstance().showNetErrToast();
                    getHost().finish();
                    return true;
                }
                return null;
            }
        });

    }


    /**
     * Returns whether a loaded interstitial existed. When one does, a listener finishes the host
     * and resets the ad on close, and the show is reported before the ad is displayed.
     */
    public boolean tryShowAd() {
        final ILuckyAdRequester ad = getAd().getLoadedInterstitialAd();
        if (ad != null) {
            ad.auto(this).add(new VideoAdListener() {
                @Override
                public void onAdClosed(AdRequester requester) {
                    super.onAdClosed(requester);
                    getHost().finish();
                    ad.reset();
                }
            });
            Statistics.uploadDetailAdShowSuccess(getResContext(), "2", ad.getAdId());
            Statistics.uploadInnerAdShowSuceess(getResContext(), Configs.getInstance(getResContext()).getCtrlConfig().getServerDid());
            ad.show(getActivity(), getResContext());
        } else {
            Statistics.uploadDetailAdShowFail(getResContext(), "2");

        }
        return ad != null;
    }

    @Override
    public Event getLottery() {
        return mLottery;
    }
}
