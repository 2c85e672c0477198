/*
 * Submits a redemption order. The constructor copies each field out of RedeemParams, and
 * prepareRequest serializes them into a JSON body, logs it and POSTs it to /api/v2/redeem.
 * tellCode turns result code 10013 into an ApiException with a fixed out-of-stock message and
 * leaves every other code to the parent.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedeemActionV2 extends AbsCurrencyAction<RedeemRespV2> {

  private static final String TAG = "RedeemActionV2";

  /**
   * Source-retained IntDef: lint restricts annotated ints to these values, and nothing is kept at
   * run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({CostType.ALL, CostType.CASH, CostType.TOKEN})
  public @interface CostType {
    int ALL = 0;
    int CASH = 1;
    int TOKEN = 2;
  }

  @Retention(RetentionPolicy.SOURCE)
  @StringDef({MarkType.CASHOUT, MarkType.TOKEN})
  public @interface MarkType {
    String CASHOUT = "cashout";
    String TOKEN = "token";
  }

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({GenderType.MAN, GenderType.WOMAN})
  public @interface GenderType {
    int MAN = 1;
    int WOMAN = 2;
  }

  /**
   * The values do not follow the IntDef listing order: PAYPAL is 0, ALIPAY is 1 and WECHAT is 2.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({AccountType.ALIPAY, AccountType.PAYPAL, AccountType.WECHAT})
  public @interface AccountType {
    int PAYPAL = 0;
    int ALIPAY = 1;
    int WECHAT = 2;
  }

  private final int goodsId;
  private final String remark;
  private final int costType;
  private String nickName;
  private String email;
  private int gender;
  private String country;
  private final String payAccount;
  private final int payAccountType;
  private final List<String> redeemImage;

  /**
   * params must be non-null. The scalar and String values are fixed here, so later changes to them
   * in params do not reach the request.
   */
  public RedeemActionV2(RedeemParams params) {
    super(TAG, RedeemRespV2.class, "/api/v2/redeem");
    goodsId = params.getGoodsId();
    remark = params.getRemark();
    costType = params.getCostType();
    nickName = params.getNickname();
    email = params.getEmail();
    gender = params.getGender();
    country = params.getCountry();
    payAccount = params.getPayAccount();
    payAccountType = params.getPayAccountType();
    redeemImage = params.getRedeemImage();
  }

  @Override
  protected void prepareRequest(Request.Builder requestBuilder) throws Exception {
    super.prepareRequest(requestBuilder);
    // POST: /api/v2/redeem
    JSONObject body = new JSONObject();
    body.put("goods_id", goodsId);
    // With org.json, put with a null value removes the key. A null remark, nick name, email,
    // country or pay account is therefore left out of the body rather than sent as null.
    body.put("remark", remark);
    body.put("cost_type", costType);
    body.put("nick_name", nickName);
    body.put("email", email);
    body.put("gender", gender);
    body.put("country", country);
    body.put("pay_account", payAccount);
    body.put("pay_account_type", payAccountType);
    JSONArray redeemArr;
    // A null image list omits redeem_image entirely; a list such as ["a.png"] becomes a
    // one-element JSON array.
    if (redeemImage != null) {
      redeemArr = new JSONArray(redeemImage);
    } else {
      redeemArr = null;
    }
    body.put("redeem_image", redeemArr);
    LogUtils.i(TAG, "request body = " + body);
    RequestBody requestBody = RequestBody.create(MediaTypes.JSON, body.toString());
    requestBuilder.post(requestBody);
  }

  @Override
  protected void tellCode(int code) throws Exception {
    // Only 10013 gets custom text, and the exception keeps that code; other codes go through the
    // parent's handling.
    if (code == 10013) {
      // 库存不足时返回特定文案
      throw new ApiException("Out of stock back here tomorrow!", code);
    } else {
      super.tellCode(code);
    }
  }
}
