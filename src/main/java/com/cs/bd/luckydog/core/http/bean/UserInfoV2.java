/*
 * Holds the user profile read from JSON, with display helpers for cash and tokens. getPoint adds
 * 1000 points for each local settlement record in the earn config, so the shown balance includes
 * plays not yet settled with the server. makeUpPoint folds that sum into point once and turns the
 * addition off. Token display goes through getPoint, so the config is read on each call.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.DataUtil;
import flow.frame.util.JSON;

import java.math.BigDecimal;

public class UserInfoV2 extends BaseBean implements ITimestampHolder {
	public static final String TAG = "UserInfoV2";
	/**
	 * Points credited for each local settlement record in getPoint.
	 */
	public static final int FAKE_COUNT_POINT = 1_000;
	@SerializedName("avatar")
	private String avatar;
	@SerializedName("cash")
	private String cash;
	@SerializedName("country")
	private String country;
	@SerializedName("currency")
	private String currency;
	@SerializedName("email")
	private String email;
	@SerializedName("gender")
	private int gender;
	@SerializedName("nick_name")
	private String nickName;
	@SerializedName("point")
	private int point;
	/**
	 * When true, getPoint returns point as stored; it is set by makeUpPoint or by the JSON key of
	 * the same name.
	 */
	@SerializedName("ignore_local_settlement")
	private boolean ignoreLocalSettlement = false;

	@Nullable
	public static UserInfoV2 from(String json) {
		return JSON.from(json, UserInfoV2.class);
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCash() {
		return cash;
	}

	public String getCountry() {
		return country;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDisplayableCash() {
		String cash = this.cash;
		// A negative result, including the -1 fallback passed to parseDouble, makes the shown cash
		// "0"; for example "-2.5" displays as the formatted value of 0.
		double cashDouble = DataUtil.parseDouble(this.cash, -1);
		if (cashDouble < 0) {
			cash = "0";
		}

		return Utils.formatCurrency(new BigDecimal(cash));
	}

	public String getDisplayableToken() {
		int point = getPoint();
		// A negative total returns "0" directly, without formatting.
		if (point < 0) {
			return "0";
		}
		return Utils.formatToken(new BigDecimal(point));
	}

	public String getEmail() {
		return email;
	}

	public int getGender() {
		return gender;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPoint() {
		int lastResultPoint = point;
		if (ignoreLocalSettlement) {
			// fake point for show
			return lastResultPoint;
		}
		// For example, point 250 with 3 local records gives 250 + 3 * 1000 = 3250.
		int localPoint = DataUtil.getSize(
				Configs.getInstance(LuckyDogCore.getInstance().getHostContext()).getEarnConfig()
						.getLocalSettlementRecords()) * UserInfoV2.FAKE_COUNT_POINT;

		LogUtils.d(UserInfoV2.TAG, "getPoint: 真实token = " + lastResultPoint + "，加上未成功结算后的token = " + (lastResultPoint + localPoint));
		return lastResultPoint + localPoint;
	}

	public UserInfoV2 makeUpPoint() {
		// Order matters: getPoint must run before the flag is set, or it would return the bare
		// point. Once the flag is set, later calls return point unchanged, so a second makeUpPoint
		// adds nothing.
		setPoint(getPoint());
		ignoreLocalSettlement = true;
		return this;
	}

	public UserInfoV2 setAvatar(String avatar) {
		this.avatar = avatar;
		return this;
	}

	public UserInfoV2 setCash(String cash) {
		this.cash = cash;
		return this;
	}

	public UserInfoV2 setCountry(String country) {
		this.country = country;
		return this;
	}

	public UserInfoV2 setCurrency(String currency) {
		this.currency = currency;
		return this;
	}

	public UserInfoV2 setEmail(String email) {
		this.email = email;
		return this;
	}

	public UserInfoV2 setGender(int gender) {
		this.gender = gender;
		return this;
	}

	public UserInfoV2 setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public UserInfoV2 setPoint(int point) {
		this.point = point;
		return this;
	}
}
