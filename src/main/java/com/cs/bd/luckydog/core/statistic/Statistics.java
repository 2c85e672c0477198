/*
 * Gives each UI event of the feature a one-call reporting method. Every upload method starts from
 * getDefaultBuilder, which fixes fun id 1781 and sets aId to LuckyDogCore's statistic version
 * code. It then adds the event's own values, builds the params and passes them to the inherited
 * uploadSqe103StatisticData, which queues the report and returns. The nested source-retention
 * annotations list the allowed string values for several parameters. getFrom supplies the remark
 * '1' or '2' by asking LuckyDogCore whether the feature was entered from the info flow. Arguments
 * do not always land in the field with the same name: several methods put a sender or position
 * argument into tabCategory or sender, so check each body before reading a report.
 */
package com.cs.bd.luckydog.core.statistic;

import android.content.Context;

import com.cs.bd.luckydog.core.LuckyDogCore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 统计工具类
 */
public class Statistics extends BaseSeq103OperationStatistic {

	public static final String TAG = "Statistics";
	private static final String FALSE = String.valueOf(0);
	private static final String TRUE = String.valueOf(1);

	/**
	 * Each code becomes the event name passed to j.a, with 'jb_' in front. Renaming a code
	 * therefore renames its reported event.
	 */
	private static final String CODE_CLICK_HOME = "home_a000";
	private static final String CODE_INNER_AD_F000_SUS = "luckysub_in";
	private static final String CODE_SLOT_CLOSE = "slot_close";
	private static final String CODE_SHOW_POPUP_F000 = "popup_f000";
	private static final String CODE_SHOW_POPUP_TOAST = "popup_toast";
	private static final String CODE_POPUP_AD_F000_SUS = "popup_ad_f000_sus";
	private static final String CODE_POPUP_AD_F000_FAIL = "popup_ad_f000_fail";
	private static final String CODE_POPUP_REWARD_A000 = "popup_reward_a000";
	private static final String CODE_POPUP_A000 = "popup_a000";
	private static final String CODE_REFRESH_A000 = "refresh_a000";
	private static final String CODE_SLOT_F000 = "slot_f000";
	private static final String CODE_GOTOINFO = "gotoinfo";
	private static final String CODE_POPUP_CLOSE = "popup_close";
	private static final String CODE_SCRATCHER_F000 = "scratcher_f000";
	private static final String CODE_SCRATCHER_CONTI = "scratcher_conti";
	private static final String CODE_SCRATCHER_BACK = "scratcher_back";
	private static final String CODE_SCRATCHER_DOWN = "scratcher_down";
	private static final String CODE_SCRATCHER_UP = "scratcher_up";
	private static final String CODE_SCRATCHER_WIPE = "scratcher_wipe";
	private static final String CODE_SCRATCHER_POPUP = "scratcher_popup";
	private static final String CODE_GIFT_F000 = "gift_f000";
	private static final String CODE_GIFT_A000 = "gift_a000";
	private static final String CODE_RETRY_BTN_CLICK = "retry_a000";
	private static final String CODE_REDEEM_A000 = "redeem_a000";
	private static final String CODE_SUBMIT_BTN_CLICK = "submit_a000";
	private static final String CODE_CASH_OUT_BTN_CLICK = "cashout_a000";
	private static final String CODE_POPUP_REWARD = "popup_reward";
	private static final String CODE_CASHOUT = "cashout";
	private static final String CODE_AD_LOAD = "ad_load";
	private static final String CODE_AD_REQUEST = "ad_request";
	private static final String CODE_AD_REQUEST_SUS = "ad_request_sus";
	private static final String CODE_CASH_ENTER = "cash_enter";
	private static final String CODE_TOKEN_ENTER = "token_enter";

	/**
	 * 显示详情页面
	 */
	private static final String CODE_INFO_INTER_F000 = "info_inter_f000";
	/**
	 * 点击详情页面返回
	 */
	private static final String CODE_INFO_BACK = "info_back";

	/**
	 * 点击Slot广告
	 */
	private static final String CODE_CLICK_SLOT_A000 = "slot_a000";

	/**
	 * 进入Slot广告完成页面
	 */
	private static final String CODE_COMPLETED_SLOT_A000 = "slot_fin";

	/**
	 * 详情页展示Ad
	 */
	private static final String CODE_INFO_AD_F000_SUS = "info_ad_f000_sus";
	/**
	 * 详情页展示Ad失败
	 */
	private static final String CODE_INFO_AD_F000_FAIL = "info_ad_f000_fail";


	private static final String CODE_GIFT_INFO_F000 = "gift_info_f000";

	private static final String CODE_REDEEM_INTER_F000 = "redeem_inter_f000";
	/**
	 * 展示redeem
	 */
	private static final String CODE_REDEEM_WINDOW_SHOW = "redeem_info";

	/**
	 * 获取功能ID
	 *
	 * @return 功能id
	 */
	public static int getFunId() {
		// Every builder made through getDefaultBuilder carries this fun id, so it appears as
		// funID=1781 in each record from this class.
		return 1781;
	}

	/**
	 * Package-private starting point for every upload method here. The StatisticParams.Builder
	 * constructor also presets the special-product flag and the entrance from LuckyDogCore, so
	 * callers only add event fields.
	 */
	static StatisticParams.Builder getDefaultBuilder(Context context, String code) {
		StatisticParams.Builder builder = new StatisticParams.Builder(context, getFunId(), code);
		// aId is set before the caller's setters run, so a later aId() call on the returned
		// builder replaces it.
		builder.aId(LuckyDogCore.getInstance().getStatisticVersionCode());
		return builder;
	}

	private static String getFrom(Context context) {
		// The result depends only on LuckyDogCore's info-flow flag: From.INFO_FLOW ('2') when the
		// flag is true, From.NATIVE ('1') otherwise.
		return LuckyDogCore.getInstance().getFromInfoFlow() ? From.INFO_FLOW : From.NATIVE;
	}


	/**
	 * 点击Home按钮
	 */
	public static void uploadClickHome(Context context, String sender, String position) {
		// The position argument goes into the tabCategory field, not position, so it is reported
		// as tabId.
		StatisticParams params = getDefaultBuilder(context, CODE_CLICK_HOME)
			.sender(sender)
			.tabCategory(position)
			.build();
		uploadSqe103StatisticData(params);
	}


	/**
	 * 奖励提示框展示
	 */
	public static void uploadShowPopupWindow(Context context, String sender) {
		// remark carries the entry source from getFrom. Sender is the only caller-supplied field.
		StatisticParams params = getDefaultBuilder(context, CODE_SHOW_POPUP_F000)
			.sender(sender)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 奖励提示框点击
	 */
	public static void uploadClickPopupWindow(Context context, String sender) {
		// Same field layout as uploadShowPopupWindow; only the operation code differs.
		StatisticParams params = getDefaultBuilder(context, CODE_POPUP_A000)
			.sender(sender)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Redeem window shows
	 */
	public static void uploadRedeemShow(Context context, @RedeemType String redeemType) {
		// Differs from the no-argument overload in two ways: it reports the redeem_info code
		// rather than redeem_inter_f000, and it sends the RedeemType value as position.
		StatisticParams params = getDefaultBuilder(context, CODE_REDEEM_WINDOW_SHOW)
			.position(redeemType)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Redeem window shows
	 */
	public static void uploadRedeemShow(Context context) {
		// Sends only the default fields. Position, sender and remark are left unset, so the record
		// shows them as null.
		StatisticParams params = getDefaultBuilder(context, CODE_REDEEM_INTER_F000).build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Redeem 按钮点击
	 */
	public static void uploadRedeemClick(Context context, @RedeemType String redeemType) {
		StatisticParams params = getDefaultBuilder(context, CODE_REDEEM_A000)
			.position(redeemType)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Redeem 提交按钮点击
	 */
	public static void uploadRedeemSubmitClick(Context context, @RedeemType String redeemType) {
		StatisticParams params = getDefaultBuilder(context, CODE_SUBMIT_BTN_CLICK)
			.position(redeemType)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 不同入口点击 cash out
	 */
	public static void uploadCashOutClick(Context context) {
		// No event-specific fields are set. Only the defaults from getDefaultBuilder and the
		// Builder constructor are reported.
		StatisticParams params = getDefaultBuilder(context, CODE_CASH_OUT_BTN_CLICK).build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 重试按钮点击
	 */
	public static void uploadRetryBtnClick(Context context) {
		StatisticParams params = getDefaultBuilder(context, CODE_RETRY_BTN_CLICK).build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 提现提示框展示
	 */
	public static void uploadCashOutShow(Context context) {
		StatisticParams params = getDefaultBuilder(context, CODE_CASHOUT).build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 奖励弹窗展示
	 */
	public static void uploadPopupReward(Context context, String sender) {
		StatisticParams params = getDefaultBuilder(context, CODE_POPUP_REWARD)
			.sender(sender)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 不同tab下自定义事件展示
	 */
	public static void uploadAppCustomEvent(StatisticParams params) {
		// Sends caller-built params unchanged. They must carry a non-empty operation code, or
		// nothing is queued. The fun id and aId defaults are present only if the caller started
		// from getDefaultBuilder.
		uploadSqe103StatisticData(params);
	}

	/**
	 * 广告请求
	 */
	public static void uploadAdRequest(Context context, int adType) {
		// The numeric ad type is sent as text in associatedObj; for example, adType 3 gives
		// associatedObj=3.
		StatisticParams params = getDefaultBuilder(context, CODE_AD_REQUEST)
			.associatedObj(String.valueOf(adType))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 广告请求成功
	 */
	public static void uploadAdRequestSuccess(Context context, String sender, int adType, boolean isTra) {
		// isTra is reported in tabCategory as '1' when true and '2' when false. The ad type goes
		// to associatedObj, as in uploadAdRequest.
		StatisticParams params = getDefaultBuilder(context, CODE_AD_REQUEST_SUS)
			.sender(sender)
			.associatedObj(String.valueOf(adType))
			.tabCategory((isTra ? "1" : "2"))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 广告加载
	 */
	public static void uploadAdLoad(Context context, int adType) {
		// Unlike uploadAdRequestSuccess, no sender or tabCategory is set. Only the ad type is
		// added, in associatedObj.
		StatisticParams params = getDefaultBuilder(context, CODE_AD_LOAD)
			.associatedObj(String.valueOf(adType))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 点击提示框Go详情按钮
	 */
	public static void uploadPopupGoDetails(Context context, String sender) {
		StatisticParams params = getDefaultBuilder(context, CODE_GOTOINFO)
			.sender(sender)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 关闭提示框
	 */
	public static void uploadClosePopupWindow(Context context, String sender, String popupType, String returnType) {
		// Same as the three-argument overload, except that it also fills position with the
		// ReturnType value.
		StatisticParams params = getDefaultBuilder(context, CODE_POPUP_CLOSE)
			.sender(sender)
			.tabCategory(popupType)
			.position(returnType)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 关闭提示框
	 */
	public static void uploadClosePopupWindow(Context context, String sender, String popupType) {
		// position is left unset here, so this overload reports it as null.
		StatisticParams params = getDefaultBuilder(context, CODE_POPUP_CLOSE)
			.sender(sender)
			.tabCategory(popupType)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Slot界面展示
	 */
	public static void uploadShowSlot(Context context, String tabCategory) {
		// The tabCategory argument is stored in the sender field, so it is reported as sender=,
		// not tabId=.
		StatisticParams params = getDefaultBuilder(context, CODE_SLOT_F000)
			.sender(tabCategory)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Slot完成
	 */
	public static void uploadSlotCompleted(Context context, String sender, String tabCategory, String position, String associatedObj) {
		// Fills all four optional fields plus the entry source. Each argument lands in the field
		// of the same name.
		StatisticParams params = getDefaultBuilder(context, CODE_COMPLETED_SLOT_A000)
			.sender(sender)
			.tabCategory(tabCategory)
			.position(position)
			.associatedObj(associatedObj)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 详情页广告展示
	 */
	public static void uploadDetailAdShowSuccess(Context context, String tabCategory, int id) {
		// The ad id goes into associatedObj as text, alongside the entry source in remark.
		StatisticParams params = getDefaultBuilder(context, CODE_INFO_AD_F000_SUS)
			.tabCategory(tabCategory)
			.remark(getFrom(context))
			.associatedObj(String.valueOf(id))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 详情页广告展示失败
	 */
	public static void uploadDetailAdShowFail(Context context, String tabCategory) {
		StatisticParams params = getDefaultBuilder(context, CODE_INFO_AD_F000_FAIL)
			.tabCategory(tabCategory)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 弹窗Toast展示
	 */
	public static void uploadShowPopupToast(Context context, String sender, String tabCategory) {
		StatisticParams params = getDefaultBuilder(context, CODE_SHOW_POPUP_TOAST)
			.sender(sender)
			.tabCategory(tabCategory)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Slot界面展示后关闭
	 */
	public static void uploadCloseSlotPopupWindow(Context context, String sender, String popupType, String clickSlotPosition) {
		// popupType is reported as tabId and the click position as position. No entry source is
		// added.
		StatisticParams params = getDefaultBuilder(context, CODE_SLOT_CLOSE)
			.sender(sender)
			.tabCategory(popupType)
			.position(clickSlotPosition)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 点击Slot按钮
	 */
	public static void uploadClickSlot(Context context, String sender, String clickSlotPosition) {
		// position carries the ClickSlotPosition value and remark the entry source.
		StatisticParams params = getDefaultBuilder(context, CODE_CLICK_SLOT_A000)
			.sender(sender)
			.position(clickSlotPosition)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 点击Slot按钮
	 */
	public static void uploadClickSlot(Context context, String clickSlotPosition) {
		// Delegates with a null sender, which the record shows as sender=null.
		uploadClickSlot(context, null, clickSlotPosition);
	}

	/**
	 * 详情页返回(左上角)
	 */
	public static void uploadDetailClickBack(Context context) {
		StatisticParams params = getDefaultBuilder(context, CODE_INFO_BACK).build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 点击redeem token
	 */
	public static void uploadDetailClickToken(Context context) {
		StatisticParams params = getDefaultBuilder(context, CODE_TOKEN_ENTER).build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 点击redeem cash
	 */
	public static void uploadDetailClickCash(Context context) {
		StatisticParams params = getDefaultBuilder(context, CODE_CASH_ENTER).build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 详情页展示
	 */
	public static void uploadDetailShow(Context context) {
		// Only remark is added, so the entry source is the sole event-specific field.
		StatisticParams params = getDefaultBuilder(context, CODE_INFO_INTER_F000)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 内容锁屏展示
	 */
	public static void uploadInnerAdShowSuceess(Context context, String action) {
		// The caller's action string is used as remark in place of the entry source.
		StatisticParams params = getDefaultBuilder(context, CODE_INNER_AD_F000_SUS)
			.remark(action)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 弹窗广告展示成功
	 */
	public static void uploadPopupAdShowSuceess(Context context, String sender, int id) {
		// Setter order does not matter here, because each setter writes a separate builder field.
		StatisticParams params = getDefaultBuilder(context, CODE_POPUP_AD_F000_SUS)
			.associatedObj(String.valueOf(id))
			.remark(getFrom(context))
			.sender(sender)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 弹框广告展示失败
	 */
	public static void uploadPopupAdShowFail(Context context, String sender) {
		// The failure event carries no ad id, unlike uploadPopupAdShowSuceess.
		StatisticParams params = getDefaultBuilder(context, CODE_POPUP_AD_F000_FAIL)
			.sender(sender)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 弹窗奖励按钮点击
	 */
	public static void uploadClickReward(Context context, String sender) {
		StatisticParams params = getDefaultBuilder(context, CODE_POPUP_REWARD_A000)
			.sender(sender)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * RaffleFragment的Refresh按钮点击
	 */
	public static void uploadClickRaffleRefresh(Context context, String sender, int raffleTabRefreshCount) {
		// The sender argument goes to tabCategory and the refresh count to position as text; for
		// example, a count of 3 is reported as position=3.
		StatisticParams params = getDefaultBuilder(context, CODE_REFRESH_A000)
			.tabCategory(sender)
			.position(String.valueOf(raffleTabRefreshCount))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Gift卡 Show
	 */
	public static void uploadGiftCardShow(Context context, String tabCategory) {
		// The tabCategory argument is stored in position.
		StatisticParams params = getDefaultBuilder(context, CODE_GIFT_F000)
			.position(tabCategory)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Gift卡详情 Show
	 */
	public static void uploadGiftCardDeatilShow(Context context, String entance) {
		// The entance argument is stored in position, not entrance, so the entrance preset from
		// the product id stays in place.
		StatisticParams params = getDefaultBuilder(context, CODE_GIFT_INFO_F000)
			.position(entance)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Gift卡 Click
	 */
	public static void uploadGiftCardClick(Context context, String entance) {
		// As in the detail-show method, entance is reported as position, leaving the builder's
		// entrance untouched.
		StatisticParams params = getDefaultBuilder(context, CODE_GIFT_A000)
			.position(entance)
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Scratcher展示
	 */
	public static void uploadscratcherShow(Context context, String sender) {
		// As in the other scratcher methods, the sender argument is reported in tabCategory
		// (tabId), with the entry source in remark.
		StatisticParams params = getDefaultBuilder(context, CODE_SCRATCHER_F000)
			.tabCategory(sender)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Scratcher Continue按钮点击
	 */
	public static void uploadScratcherContinue(Context context, String sender) {
		StatisticParams params = getDefaultBuilder(context, CODE_SCRATCHER_CONTI)
			.tabCategory(sender)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Scratcher Back按钮点击
	 */
	public static void uploadScratcherBack(Context context, String sender) {
		StatisticParams params = getDefaultBuilder(context, CODE_SCRATCHER_BACK)
			.tabCategory(sender)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Scratcher底部刮开统计
	 */
	public static void uploadscratcherBottomResult(Context context, String sender) {
		// Unlike the top-layer variant, this method sets no position.
		StatisticParams params = getDefaultBuilder(context, CODE_SCRATCHER_DOWN)
			.tabCategory(sender)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Scratcher顶部刮开
	 */
	public static void uploadscratcherUpResult(Context context, String sender, String position) {
		// position carries the extra argument, and sender still goes to tabCategory.
		StatisticParams params = getDefaultBuilder(context, CODE_SCRATCHER_UP)
			.tabCategory(sender)
			.position(position)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Scratcher 刮痕
	 */
	public static void uploadScratcherWipe(Context context, String position, String num) {
		// Arguments shift fields here: the position argument goes to tabCategory and num goes to
		// position.
		StatisticParams params = getDefaultBuilder(context, CODE_SCRATCHER_WIPE)
			.tabCategory(position)
			.position(num)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * Scratcher 弹框展示
	 */
	public static void uploadScratcherRewardShow(Context context, String sender) {
		StatisticParams params = getDefaultBuilder(context, CODE_SCRATCHER_POPUP)
			.tabCategory(sender)
			.remark(getFrom(context))
			.build();
		uploadSqe103StatisticData(params);
	}

	/**
	 * 来源
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface From {
		/**
		 * native进入
		 */
		String NATIVE = "1";
		/**
		 * 信息流进入
		 */
		String INFO_FLOW = "2";
	}

	/**
	 * 展示Slot位置
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SlotStyle {
		/**
		 * 默认风格
		 */
		String DEFAULT = "1";
		/**
		 * 主推奖励(Slot在右边)
		 */
		String REWARD_FIRST = "2";
		/**
		 * 整轮
		 */
		String SPIN = "3";
		/**
		 * Slot广告在前
		 */
		String AD_FIRST = "4";

		/**
		 * 主推奖励 Slot不出现
		 */
		String REWARD_FIRST_NO_SLOT = "5";
	}

	/**
	 * ClickSlot按钮位置
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ClickSlotPosition {
		/**
		 * 弹窗
		 */
		String FROM_POPUP = "1";
		/**
		 * 详情页
		 */
		String FROM_DETAIL = "2";
	}

	/**
	 * 主动还是被动关闭
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ReturnType {
		/**
		 * 关闭按钮
		 */
		String CLOSE_BUTTON = "1";
		/**
		 * 返回键
		 */
		String BACK = "2";
	}

	/**
	 * Popup window 类型
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PopupType {
		/**
		 * 初始页弹窗
		 */
		String ORDINARY = "1";
		/**
		 * Slot页弹窗
		 */
		String SLOT = "2";
	}

	/**
	 * 展示广告位置
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AdShowPosition {
		/**
		 * slot界面
		 */
		String FROM_SLOT = "1";
		/**
		 * raffle界面
		 */
		String FROM_RAFFLE = "2";
	}

	/**
	 * 点击redeem位置
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface RedeemType {
		/**
		 * token
		 */
		String FROM_TOKEN = "1";
		/**
		 * cash
		 */
		String FROM_CASH = "2";
	}

	/**
	 * Scratcher底部放弃位置
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PositionGiveUp {
		/**
		 * 离开
		 */
		String FROM_LEAVE = "1";
		/**
		 * 停留
		 */
		String FROM_STAY = "2";
	}

	/**
	 * Scratcher刮开类型
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ScratcherUpResult {
		/**
		 * 中奖
		 */
		String FROM_REWARD = "1";
		/**
		 * 不中奖
		 */
		String FROM_NOT_REWARD = "2";
	}

	/**
	 * 刮开位置
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ScratcherPosition {
		/**
		 * 顶层刮开
		 */
		String FROM_TOP = "1";
		/**
		 * 底层刮开
		 */
		String FROM_BOTTOM = "2";
	}


}
