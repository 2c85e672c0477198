/*
 * Fetches the user's redemption records from /api/v2/redeem/user and decodes them as a List of
 * RedeemRecord.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RedeemRecordAction extends AbsCurrencyAction<List<RedeemRecord>> {

  public static final String TAG = "RedeemRecordAction";

  /**
   * The anonymous TypeToken subclass keeps the generic argument, which List.class alone cannot
   * carry.
   */
  private static final Type TYPE = new TypeToken<List<RedeemRecord>>() {

  }.getType();

  public RedeemRecordAction() {
    super(TAG, TYPE, "/api/v2/redeem/user");
  }
}
