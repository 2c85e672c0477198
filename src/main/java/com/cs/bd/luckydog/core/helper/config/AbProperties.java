/*
 * Holds one A/B configuration entry: Gson fills the annotated fields through JSON.from, and the
 * source JSONObject is kept alongside so AbConfig can persist it and getSlotStyle can read keys
 * that have no field. AbConfig builds instances from server replies or stored strings and uses
 * DEF_PROPERTIES, with an empty JSON and default field values, when nothing usable exists.
 */
package com.cs.bd.luckydog.core.helper.config;

import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;
import flow.frame.util.JSONBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AbProperties extends JSONBean {

    public static final String TAG = "AbProperties";
    public static final String RETURN_TO_DETAIL = "2";
    public static final String RETURN_TO_CLIENT = "1";
    public static final String PRIORITY_SHOW_INTERSTITIAL = "1";
    public static final String PRIORITY_SHOW_REWARD = "2";

    /**
     * Shared fallback; setEmpty gives it a non-null json so getSlotStyle works on it and returns 0
     * for every scene.
     */
    static final AbProperties DEF_PROPERTIES = new AbProperties().setEmpty();

    private static final String KEY_SLOT_STYLE_PREFIX = "scene";


    public static AbProperties from(String jsonString) throws Exception {
        return from(new JSONObject(jsonString));
    }

    public static AbProperties from(JSONObject json) throws Exception {
        AbProperties result = JSON.from(json, AbProperties.class);
        // The json field is transient and has no mapping, so it is set by hand after Gson builds
        // the object.
        result.json = json;
        return result;
    }

    @SerializedName("remark")
    private String remark;

    @SerializedName("ad_opportunity")
    private int adOpportunity;

    @SerializedName("return_close")
    private String returnClose;
    @SerializedName("style_priority")
    private String stylePriority;

    /**
     * Transient keeps it out of Gson; getSlotStyle needs it non-null, which from and setEmpty
     * ensure.
     */
    private transient JSONObject json;

    private AbProperties setEmpty() {
        json = new JSONObject();
        return this;
    }


    /**
     * @return adOpportunity
     */
    public int getAdOpportunity() {
        return adOpportunity;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * @return 获取用于测试备注的参数值；
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 获取关闭广告的返回页，
     * 1：返回客户端
     * 2：返回详情页
     *
     * @return returnClose
     */
    public String getReturnClose() {
        return returnClose;
    }


    /**
     * 广告位样式，未配置时为 0
     *
     * @return 广告位样式
     */
    public int getSlotStyle(int scene) {
        // Example: scene 3 reads key scene3; a missing key, or a value getInt cannot convert,
        // gives 0.
        String key = KEY_SLOT_STYLE_PREFIX + scene;
        Integer value = null;
        try {
            value = json.has(key) ? json.getInt(key) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getSlotStyle: ", e);
        }
        return value == null ? 0 : value;
    }

    /**
     * @return 插屏广告优先展示；
     */
    public boolean isInterstitialAdPriorityShow() {
        // Both priority checks compare against fixed strings, so a missing style_priority makes
        // both false.
        return PRIORITY_SHOW_INTERSTITIAL.equals(stylePriority);
    }


    /**
     * @return 关闭广告返回到详情页面；
     */
    public boolean isReturnToDetail() {
        return RETURN_TO_DETAIL.equals(returnClose);
    }

    /**
     * @return 视频广告优先展示；
     */
    public boolean isRewardAdPriorityShow() {
        return PRIORITY_SHOW_REWARD.equals(stylePriority);
    }

    /**
     * Setters change only the fields, not the kept json, so saveProperties would persist the JSON
     * values rather than these.
     */
    public AbProperties setAdOpportunity(int adOpportunity) {
        this.adOpportunity = adOpportunity;
        return this;
    }

    public AbProperties setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public AbProperties setReturnClose(String returnClose) {
        this.returnClose = returnClose;
        return this;
    }
}
