/*
 * Feeds the slot screen with raffle results, ad playback, reward claims and credit data, and
 * reports each outcome back through ISlotViewEvent. The raffle result taken from the strategy at
 * creation is handed out by the first pickSlot. Later picks load from SlotHelper asynchronously
 * and offer a retry dialog when nothing arrives. saveSlotReward claims the spin on the server,
 * then consumes and reloads the slot data, refreshes credit, bumps counters, uploads statistics
 * and broadcasts the award. mShowingAd links showAd to the ad's close callback, so a second ad is
 * not started while one is up.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.cs.bd.luckydog.core.activity.base.SimpleAdDataFun;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.helper.LotteryHelper;
import com.cs.bd.luckydog.core.helper.SlotHelper;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.SafeClaimAction;
import com.cs.bd.luckydog.core.http.api.UserInfoActionV2;
import com.cs.bd.luckydog.core.http.api.UserStockAction;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.RewardBroadcastReceiver;
import com.cs.bd.luckydog.core.util.SlotBroadcastReceiver;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.VideoAdListener;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SlotDataFun extends SimpleAdDataFun implements ISlotDataEvent {

	public static final String TAG = "SlotDataFun";

	/**
	 * Counts rewards saved by this instance. getAndAddSlotCount returns the value before the
	 * increment, so the first saved reward reports 0.
	 */
	private final AtomicInteger continuousSlotCount = new AtomicInteger();

	/**
	 * Result supplied at creation. The first pickSlot clears it, so it is served only once.
	 */
	private RaffleResp mResp;

	private ILuckyAdRequester mShowingAd;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires ISloStrategyEvent.setupSlotPossibility to have run before onCreate, since the
		// possibility is read here.
		mResp = getEvent(ISloStrategyEvent.class).getSlotPossibility().getBean();
	}

	@Override
	public synchronized void pickSlot() {
		if (mResp != null) {
			// Copying to a local and clearing the field before delivery hands this result out
			// once; every later call falls through to the loading branch.
			RaffleResp resp = mResp;
			mResp = null;
			LogUtils.d(TAG, "pickSlot: 当前传入的配置还未使用，直接返回");
			getEvent(ISlotViewEvent.class).onSlotPicked(resp);
		} else {
			LogUtils.d(TAG, "pickSlot: 传入的配置已使用，从Slot缓存中获取数据");
			// Loads a new result asynchronously, showing the view's task indicator while it runs.
			SlotHelper.getInstance(getResContext())
					.get()
					.load()
					.async()
					.auto(getHost(), true)
					.indicator(getEvent(ISlotViewEvent.class).obtainTaskIndicator())
					.add(new TaskListenerImpl<RaffleResp>() {
						@Override
						public void onSuccess(RaffleResp resp) {
							super.onSuccess(resp);
							if (resp != null) {
								LogUtils.d(TAG, "onDone: 成功获取到新的数据");
								// The load can finish after the user leaves, so a finishing
								// activity gets no result.
								if (!getActivity().isFinishing()) {
									getEvent(ISlotViewEvent.class).onSlotPicked(resp);
								}
							} else {
								// With no result, the user is asked to retry. Confirming calls
								// pickSlot again, which takes this loading branch because mResp is
								// already null.
								getEvent(ISlotViewEvent.class).showAskRetryDialog(new Callback<Void>() {
									@Override
									public void onCall(Void data) {

										pickSlot();
									}
								});
							}
						}
					})
					.exec();
		}
	}

	@Override
	public boolean showAd() {
		// A second call while an ad is up shows no other one.
		if (mShowingAd != null) {
			return true;
		}
		// Takes an ad that is already loaded from the pool. With none ready, the view is told and
		// false is returned.
		final ILuckyAdRequester ad = getAd().getLoaded();
		if (ad == null) {
			LogUtils.d(TAG, "showAd: 广告池中没有已加载的广告");
			getEvent(ISlotViewEvent.class).onNoAd();
			return false;
		}
		// Set before show so that a call arriving while the ad is visible returns early instead of
		// showing another one.
		mShowingAd = ad;
		ad.auto(this).add(new VideoAdListener() {
			@Override
			public void onAdClosed(AdRequester requester) {
				super.onAdClosed(requester);
				mShowingAd = null;
				// An interstitial counts as seen once closed; a reward video only when played
				// to its end.
				if (ad.isInterstitial() || isOnceVideoFinished()) {
					getEvent(ISlotViewEvent.class).onAdRewarded();
				} else {
					getEvent(ISlotViewEvent.class).onAdInterrupted();
				}
			}
		});
		LogUtils.d(TAG, "showAd: 展示广告：", ad.getLogTag());
		// Shown only after the listener is attached, so the close callback that clears mShowingAd
		// and reports the outcome is in place.
		ad.show(getActivity(), getResContext());
		return true;
	}

	public int getAndAddSlotCount() {
		return continuousSlotCount.getAndIncrement();
	}

	@Override
	public void saveSlotReward(final RaffleResp resp) {
		// On success, the shared slot and lottery state is updated first, then statistics and view
		// callbacks run, then broadcasts go out. The error handler deals only with the two codes
		// it tests.
		postBlockRetryAction(new SafeClaimAction(resp), new Callback<ClaimRespV2>() {
			@Override
			public void onCall(ClaimRespV2 aClaim) {
				// Drops the used result and starts loading the next, so a later pickSlot does not
				// replay this spin.
				SlotHelper.getInstance(getResContext()).get().consume(null);
				//同步掉LotteryHelper中的免费次数
				LotteryHelper.getInstance(getResContext()).consumeAll();
				SlotHelper.getInstance(getResContext()).get().load();
				reloadCredit();
				Configs.getInstance(getResContext()).getCtrlConfig().addSlotAllCount();
				// For example, the third reward saved by this instance gives nowCount 2, while
				// getSlotAllCount carries the total kept in the control config.
				int nowCount = getAndAddSlotCount();

				//累计转动次数统计
				Statistics.uploadShowPopupToast(getActivity(), getEvent(ISlotViewEvent.class).getCurrentStyle(), String.valueOf(nowCount));
				Statistics.uploadSlotCompleted(
						getResContext(),
						getEvent(ISlotViewEvent.class).getCurrentStyle(),
						String.valueOf(nowCount),
						"1",
						String.valueOf(Configs.getInstance(getResContext()).getCtrlConfig().getSlotAllCount())
				);
				Event event = resp.getFirstEvent();

				// 达到今日任务次数上限时通知界面
				if (Configs.getInstance(getResContext()).getEarnConfig().getEventTodayCount(resp.mapNowTimestamp(), event.getId()) >= event
						.getCountLimitation()) {
					getEvent(ISlotViewEvent.class).onReachLimitation(resp, event.getId());
				}
				getEvent(ISlotViewEvent.class).onSlotRewardSaved(resp);
				//发送抽奖广播
				SlotBroadcastReceiver.send(getResContext(), resp.getFirstAward(),
						getEvent(ISloStrategyEvent.class).getSlotPossibility().getScene());
				//发送获取金币钻石广播
				RewardBroadcastReceiver.send(getResContext(),
						resp.getFirstAward(),
						1);
			}
		}, new ResultCallback<Throwable, Boolean>() {
			@Override
			public Boolean onCall(Throwable requestTask) {
				// For codes 10010 and 10014, the cached result is dropped and reloaded, a network
				// error toast is shown, the host is finished and true is returned. Any other error
				// returns null, and postBlockRetryAction decides what each return means.
				Boolean aBoolean = null;
				if (ApiException.isErr(requestTask, 10010)
						|| ApiException.isErr(requestTask, 10014)) {
					SlotHelper.getInstance(getResContext()).get().consume(null);
					SlotHelper.getInstance(getResContext()).get().load();
					CustomToast.getInstance().showNetErrToast();
					getHost().finish();
					aBoolean = true;
				}
				return aBoolean;
			}
		});
	}

	@Override
	public void reloadCredit() {
		// Clears the shown credit first, so a stale value is not displayed while the request runs.
		// The success callback then fills in the fresh one.
		getEvent(ISlotViewEvent.class).setCredit((UserInfoV2) null);
		postToastAction(new UserInfoActionV2(), new Callback<UserInfoV2>() {
			@Override
			public void onCall(UserInfoV2 aBean) {
				getEvent(ISlotViewEvent.class).setCredit(aBean);
			}
		});
	}

	@Override
	public void fetchProportion() {
		postBlockRetryAction(new UserStockAction(2), new Callback<Pair<UserInfoV2, List<Goods>>>() {
			@Override
			public void onCall(Pair<UserInfoV2, List<Goods>> aData) {
				// Only the goods list of the pair is passed on; the user info part is not used
				// here.
				getEvent(ISlotViewEvent.class).setProportion(aData.second);
			}
		});
	}
}
