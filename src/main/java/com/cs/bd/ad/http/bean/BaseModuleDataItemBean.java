package com.cs.bd.ad.http.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad source of a module, as the ad config server sends it: which network (advDataSource), which
 * ad type (onlineAdvType), the network's unit ids (fbIds), its app id (fbTabId) and how many ads
 * to ask for (fbAdvCount).
 */
public class BaseModuleDataItemBean {
    private int mModuleId;
    private int mVirtualModuleId;
    private int mAdvDataSource;
    private int mOnlineAdvType;
    private String[] mFbIds;
    private String mFbTabId;
    private int mFbAdvCount;

    public static BaseModuleDataItemBean parse(int virtualModuleId, JSONObject json) {
        BaseModuleDataItemBean bean = new BaseModuleDataItemBean();
        bean.mVirtualModuleId = virtualModuleId;
        bean.mModuleId = json.optInt("moduleId", virtualModuleId);
        bean.mAdvDataSource = json.optInt("advDataSource");
        bean.mOnlineAdvType = json.optInt("onlineAdvType");
        bean.mFbTabId = json.optString("fbTabId", null);
        bean.mFbAdvCount = json.optInt("fbAdvCount", 1);
        JSONArray ids = json.optJSONArray("fbIds");
        if (ids != null) {
            bean.mFbIds = new String[ids.length()];
            for (int i = 0; i < ids.length(); i++) {
                bean.mFbIds[i] = ids.optString(i);
            }
        }
        return bean;
    }

    /**
     * The sources of a module in the server's order, which is the order they are tried in.
     */
    public static List<BaseModuleDataItemBean> parseList(int virtualModuleId, JSONArray array) {
        List<BaseModuleDataItemBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parse(virtualModuleId, item));
            }
        }
        return list;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public int getVirtualModuleId() {
        return mVirtualModuleId;
    }

    public int getAdvDataSource() {
        return mAdvDataSource;
    }

    public int getOnlineAdvType() {
        return mOnlineAdvType;
    }

    public String[] getFbIds() {
        return mFbIds;
    }

    public String getFbTabId() {
        return mFbTabId;
    }

    public int getFbAdvCount() {
        return mFbAdvCount;
    }

    @Override
    public String toString() {
        return "{moduleId=" + mModuleId + ", source=" + mAdvDataSource + ", type=" + mOnlineAdvType + "}";
    }
}
