/*
 * Shows a reward dialog for the raffle result passed to onStart, then settles the reward according
 * to the user's choice. Closing the dialog finishes the host. Claiming the reward asks the slot
 * strategy whether an ad is due, and then either shows the ad or saves the reward directly. The ad
 * callbacks then save the reward, return the result to ReadySlotState, or finish. Once the reward
 * is saved, the slot is shown again and the state moves on to ReloadSlotState.
 */
package com.cs.bd.luckydog.core.activity.slot.state.reward_first;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.dialog.SlotRewardDialog;
import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

import org.a.w;

public class RewardStartState extends AbsSlotState {

    public static final String TAG = "RewardStartState";

    public RaffleResp mSlotResult;

    public RewardStartState() {
        super(TAG);
    }

    @Override
    public void onStart(@Nullable Object data) {
        super.onStart(data);
        // A null argument reaches the check below and aborts the state with IllegalStateException,
        // so callers must always pass a result.
        mSlotResult = (RaffleResp) data;
        if(mSlotResult == null) {
            throw new IllegalStateException();
        }
        showRewardDialog();
    }

    private void showRewardDialog() {
        SlotRewardDialog dialog = new SlotRewardDialog(mDelegate, mStrategy.getCurrentStyle());
        dialog.setRewardResult(mSlotResult);
        dialog.setListener(new SlotRewardDialog.Listener() {
            @Override
            public void onDirectClose(String event) {
                mDelegate.finish();
            }

            @Override
            public void onGetAward(final RaffleResp result) {
                w.a(new Runnable() {
                    @Override
                    public void run() {
                        // The first event's id is passed along with the result, so getFirstEvent()
                        // must not return null here.
                        boolean needShowAd = mSlotStrategyFun.getSlotStrategy()
                                .needShowAd(mResContext, result, result.getFirstEvent().getId());
                        LogUtils.d(mTag, "ab是否需要广告:", needShowAd);
                        if(needShowAd) {
                            mSlotDataFun.showAd();
                        }
                        else {
                            mSlotDataFun.saveSlotReward(mSlotResult);
                        }
                    }
                });
            }
        });
        dialog.show();
        Statistics.uploadShowPopupWindow(mActivity, mStrategy.getCurrentStyle());
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        mSlotDataFun.saveSlotReward(mSlotResult);
    }

    @Override
    public void onAdInterrupted() {
        super.onAdInterrupted();
        // An interrupted ad saves nothing; the same result is handed back to ReadySlotState
        // instead.
        moveTo(ReadySlotState.class, mSlotResult);
    }

    @Override
    public void onNoAd() {
        super.onNoAd();
        LogUtils.d(TAG, "不存在缓存广告， 直接关闭");
        mDelegate.finish();
    }

    @Override
    public void onSlotRewardSaved(RaffleResp raffleResp) {
        super.onSlotRewardSaved(raffleResp);
        mStrategy.showSlot();
        // ReadySlotState.class is passed as the data for ReloadSlotState, the same pair that
        // DefaultSlotStrategy gives its base constructor.
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }
}
