package com.cs.bd.ad.abtest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One answer of the A/B server: its JSON text, and the first config in datas.infos.cfgs.
 */
public class AbBean {
    private final String mJsonStr;

    public AbBean(String jsonStr) {
        mJsonStr = jsonStr;
    }

    public String getJsonStr() {
        return mJsonStr;
    }

    /**
     * The first config of the answer, or null when it has none.
     */
    public JSONObject getFirstCfg() {
        try {
            JSONObject infos = new JSONObject(mJsonStr).getJSONObject("datas").getJSONObject("infos");
            JSONArray cfgs = infos.optJSONArray("cfgs");
            return cfgs != null ? cfgs.optJSONObject(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
