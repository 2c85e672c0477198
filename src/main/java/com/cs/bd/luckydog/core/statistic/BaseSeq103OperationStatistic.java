/*
 * Defines the sequence-103 operation codes that statistic subclasses share, plus the one routine
 * that reports an event. uploadSqe103StatisticData drops any params whose operation code is empty.
 * Otherwise it queues a task on CustomThreadExecutorProxy. On that worker thread the task lowers
 * its priority and builds a '||'-separated key=value record from the params. It then passes j.a an
 * event name made of 'jb_' plus the trimmed code, together with a map holding the operation
 * result. The params object is read later on another thread, so it must not change once built;
 * StatisticParams keeps all its fields final for this reason.
 */
package com.cs.bd.luckydog.core.statistic;

import android.os.Process;
import android.text.TextUtils;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;

import java.util.HashMap;
import java.util.Map;

import org.a.j;

public class BaseSeq103OperationStatistic extends AbsBaseStatistic {

	/**********通用************/
	/**
	 * 操作日志SQE
	 */
	public static final	int		OPERATION_LOG_SEQ		   			= 103;

	protected	static final	String	ASSOCIATED_OBJ_SEPARATE  			= ";";
	protected	static final	String	SENDER_OBJ_SEPARATE					= "#";

	/**
	 * Ad detail show
	 */
	protected static final String OC_SHOW_AD = "ad_f000";
	/**
	 * 点击了解项目点击数
	 */
	protected static final String OC_CLICK_AD = "ad_a000";
	/**
	 * 点击关闭
	 */
	protected static final String OC_CLOSE_LOCKER = "close_locker";
	/**
	 * 显示开屏锁屏
	 */
	protected static final String OC_SHOW_LOCKER = "f000_locker";


	/**
	 * 设置free Stytle  lockshow
	 */
	protected static final String OC_RIGHT_LOCKER_F000 = "right_locker_f000";

	/**
	 * 设置free Stytle  lockshowe click.
	 */
	protected static final String OC_SET_ABOUT_A000 = "set_about_a000";
	/**
	 * 设置free Stytle  lockshowe click.
	 */
	protected static final String OC_SET_ABOUT_F000 = "set_about_f000";


	protected static final String OC_RIGHT_SHOW = "right_show";

	protected static final String OC_UNLOCK = "slide_unlock";

	protected static final String OC_DATA_REQ = "req_data";

	protected static final String OC_DATA_NOTI = "noti_data";

	protected static final String OC_USB_IN = "in_data_line";

	protected static final String OC_USB_OUT = "pu_data_line";

	protected static final String OC_SCREEN_BRI_DUR = "screen_bri_dur";

	protected static final String OC_SCREEN_MOPUB_DUR = "mopub_refresh_dur";

	/**
	 * 引导指引点击
	 */
	protected static final String OC_GUIDE_FRIST_F000 = "guide_frist_f000";
	/**
	 * 指引成功展示
	 */
	protected static final String OC_GUIDE_SECOND_F000 = "guide_second_f000";

	/**
	 * 影响点数问题统计
	 */
	protected static final String OC_DILUTE_REQUEST_NUM = "rs_id_request";
	protected static final String OC_DILUTE_AB_SUCCESS = "rs_ab_request";
	protected static final String OC_DILUTE_REFRESH = "rs_do_refresh";
	protected static final String OC_DILUTE_NOT_REFRESH = "rs_not_refresh";

	/**
	 * 内购项目不用提示锁屏
	 */
	protected static final String OC_PARM_THEME_AVOID = "theme_avoid";

	/**
	 * 电池保护服务在点击关闭按钮时的操作统计
	 */
	protected static final String OC_CLICK_CLOSE_BUTTON = "close_bu_cli";
	protected static final String OC_PARM_ERROR = "parm_error";

	/**
	 * 点击充电保护优化锁屏
	 */
	protected static final String OC_IRON_CLOSE = "iron_close";

	/**
	 * 完成充电保护优化锁屏
	 */
	protected static final String OC_IRON_FINISH = "iron_finish";

	/**
	 * 点击删除 广告 统计
	 */
	protected static final String OC_AD_DELETE = "ad_del";

	/**
	 * Returns at once on the calling thread. All formatting and the j.a call run later on the
	 * executor, so callers get no result and cannot tell whether the event was reported.
	 */
	protected static void uploadSqe103StatisticData(final StatisticParams params) {
		// TextUtils.isEmpty treats both null and "" as empty, so params built without a code
		// produce no task at all.
		if (TextUtils.isEmpty(params.mOptionCode)) {
			return;
		}
		// The flag is read here, before the task is queued, so the worker uses the value held when
		// the call was made.
		final boolean mIsWeridProduct = params.mIsWeridProduct;
		CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Sets this executor thread to Android's background priority, so event formatting
				// gives way to foreground work for CPU time.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

				StringBuffer	buffer	 = new StringBuffer();
				// Only special products get a leading millisecond timestamp, as in '<current
				// millis>||funID=1781||...'; for other products the record starts directly with
				// funID.
				if (mIsWeridProduct) {
					buffer.append(System.currentTimeMillis()).append("||");
				}
				// String concatenation turns null fields into the text null, so an event with no
				// sender yields 'sender=null||'. The last field, remark, has no trailing
				// separator.
				buffer.append("funID=" + params.mFunID).append("||");
				buffer.append("sender=" + params.mSender).append("||");
				buffer.append("operationCode=" + params.mOptionCode).append("||");
				buffer.append("operationResult=" + params.mOptionResults).append("||");
				buffer.append("entrance=" + params.mEntrance).append("||");
				buffer.append("tabId=" + params.mTabCategory).append("||");
				buffer.append("position=" + params.mPosition).append("||");
				buffer.append("associatedObj=" + params.mAssociatedObj).append("||");
				buffer.append("aid=" + params.mAId).append("||");
				buffer.append("remark=" + params.mRemark);

				// The map carries only the operation result, under key 'ret'. With the builder
				// default it is {ret=1}. None of the other params fields are included.
				Map map = new HashMap<>();
				map.put("ret", params.mOptionResults);

				// The event name is the code with surrounding whitespace removed and 'jb_' in
				// front; for example, code 'popup_f000' becomes 'jb_popup_f000'.
				j.a("jb_" + params.mOptionCode.trim(), map);
			}
		});
	}
}
