/*
 * Holds one statistic event's values in final fields, filled through the nested Builder. The
 * Builder constructor takes the application context, fun id and operation code. It then asks
 * LuckyDogCore for the CID and product id, and uses them to preset the special-product flag and
 * the entrance. Chained setters can override those presets and fill the remaining fields before
 * build() copies everything into a new StatisticParams. weridProduct decides the special-product
 * flag from a resource lookup and the CID.
 */
package com.cs.bd.luckydog.core.statistic;

import android.content.Context;

import com.cs.bd.commerce.util.io.StringUtils;
import com.cs.bd.luckydog.core.LuckyDogCore;

public class StatisticParams {

	public final Context mContext;

	public final int mFunID;

	public final String mOptionCode;

	public final int mOptionResults;

	public final String mEntrance;

	public final String mSender;

	public final String mTabCategory;

	public final String mPosition;

	public final String mAssociatedObj;

	public final String mAId;

	public final String mRemark;

	public final boolean mIsWeridProduct;

	public final static String XML_NAME_KEYBOARD_NEW_STATISTIC = "cfg_commerce_keyboard_new_statistic";

	/**
	 * Copies each builder field once. Because every field here is final, later setter calls on the
	 * same builder do not change an instance that is already built.
	 */
	public StatisticParams(Builder builder) {
		this.mContext = builder.mContext;
		this.mOptionResults = builder.mOptionResults;
		this.mOptionCode = builder.mOptionCode;
		this.mFunID = builder.mFunId;
		this.mSender = builder.mSender;
		this.mEntrance = builder.mEntrance;
		this.mTabCategory = builder.mTabCategory;
		this.mPosition = builder.mPosition;
		this.mAssociatedObj = builder.mAssociatedObj;
		this.mAId = builder.mAId;
		this.mRemark = builder.mRemark;
		this.mIsWeridProduct = builder.mIsWeridProduct;
	}

	public static class Builder {

		private final Context mContext;

		private int mFunId;

		private final String mOptionCode;

		/**
		 * The result defaults to 1. The 'ret' map value carries this default when optionResults is
		 * never called.
		 */
		private int mOptionResults = 1;

		private String mEntrance;

		private String mSender;

		private String mTabCategory;

		private String mAId;

		private String mAssociatedObj;

		private String mPosition;

		private String mRemark;

		private boolean mIsWeridProduct;

		/**
		 * Requires a non-null context and an initialized LuckyDogCore, because both are
		 * dereferenced in this constructor. Only the application context is stored.
		 */
		public Builder(Context context, int funId, String code) {
			this.mContext = context.getApplicationContext();
			this.mFunId = funId;
			this.mOptionCode = code;

			// The special-product check uses LuckyDogCore's app context, not the context passed
			// in. It runs again each time a builder is constructed.
			String cid = LuckyDogCore.getInstance().getParams().getCID();
			int productId = LuckyDogCore.getInstance().getParams().get105StatisticsProductId();
			boolean weirdproduct = StatisticParams.weridProduct(LuckyDogCore.getInstance().getApp(), cid);
			this.weridProduct(weirdproduct);
			// A product id of 0 leaves entrance null. Any other value is turned into text by
			// StringUtils.toString and becomes the default entrance, which entrance() can still
			// replace.
			if (productId != 0) {
				this.mEntrance = StringUtils.toString(Integer.valueOf(productId));
			}
		}

		public Builder optionResults(int optionResults) {
			this.mOptionResults = optionResults;
			return this;
		}

		public Builder entrance(String entrance) {
			this.mEntrance = entrance;
			return this;
		}

		public Builder sender(String sender) {
			this.mSender = sender;
			return this;
		}

		public Builder aId(String aId) {
			this.mAId = aId;
			return this;
		}

		public Builder associatedObj(String associatedObj) {
			this.mAssociatedObj = associatedObj;
			return this;
		}

		public Builder remark(String remark) {
			this.mRemark = remark;
			return this;
		}

		public Builder position(String position) {
			this.mPosition = position;
			return this;
		}

		/**
		 * Overrides the flag computed in the constructor. The flag decides whether the reported
		 * record gets a timestamp prefix.
		 */
		public Builder weridProduct(boolean isWeridProduct) {
			this.mIsWeridProduct = isWeridProduct;
			return this;
		}

		public Builder tabCategory(String tabCategory) {
			this.mTabCategory = tabCategory;
			return this;
		}

		public StatisticParams build() {
			return new StatisticParams(this);
		}
	}

	/**
	 * 未配置新统计资源时，按CID判断是否为特殊产品
	 */
	public static boolean weridProduct(Context context, String cid) {
		// Resources.getIdentifier returns 0 when the package has no integer resource of that name.
		int resId = context.getResources()
			.getIdentifier(XML_NAME_KEYBOARD_NEW_STATISTIC, "integer", context.getPackageName());
		// True only when that resource is absent and the CID is one of the listed values. For
		// example, a missing resource with cid '39' gives true, while a present resource gives
		// false for any CID.
		return resId == 0 && (cid.equals("4") || cid.equals("9") || cid.equals("39") || "90".equals(cid) || cid.equals("53"));
	}
}
