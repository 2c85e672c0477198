/*
 * Holds the A/B test configuration parsed from a server JSON reply, and keeps it both in a
 * process-wide instance and in a cache file under the app's files directory. updateSAbBean634
 * takes a fresh reply and reports whether it carried any configs. It then replaces the shared
 * instance, writes the raw JSON to the file and, unless the update comes from the tool, stamps the
 * request time and channel values in shared preferences. getInstance returns the shared instance,
 * or rebuilds it from the cache file on first use. Each reply is read through datas.infos, which
 * holds abtest_id and the cfgs array, and each cfgs element becomes one AbBean634Cfg.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.ad.FullScreenAdController;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAbBean634 {


    /**
     * Relative path that getCacheFile resolves against the app files directory; with a "/"
     * separator it reads "Subscribe/AbTest634.data".
     */
    static final String CACHE_FILE = "Subscribe" + File.separator + "AbTest634.data";

    /**
     * Both keys are written into the "subscribeSdkCfg" preferences by updateSAbBean634, only when
     * the update is not from the tool.
     */
    public static final String LAST_REQUEST_TIME = "SAbBean634_last_request_time";
    public static final String DATA_PRAMS = "SAbBean634_data_prams";

    /**
     * Filled in reply order by the constructor; stays empty if the reply lacks datas.infos.cfgs.
     */
    List<AbBean634Cfg> cfgs = new ArrayList<>();
    /**
     * Left at 0 when abtest_id is missing or the reply has no datas.infos object.
     */
    int abTestId;

    /**
     * Distinct ad module ids across all cfgs; three configs with ids 5, 5 and 7 give the set {5,
     * 7}.
     */
    private Set<Integer> adModuleIdSet = new HashSet<>();


    /**
     * Shared instance, set only by a successful cache read in getInstance or by updateSAbBean634.
     */
    private static SAbBean634 mInstance;
    /**
     * Holds the full cache file path, computed on the first getCacheFile call and reused after
     * that.
     */
    static String sCacheFileDir = null;

    /**
     * Any JSONException is caught and logged, so a bad reply yields a partly filled object rather
     * than an error. abTestId is read first, so a reply with abtest_id but no cfgs keeps its id,
     * and configs parsed before a failing element stay in cfgs.
     */
    private SAbBean634(JSONObject jsonObject) {
        try {
            abTestId = jsonObject.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id");
            JSONArray jsonArray = jsonObject.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < jsonArray.length(); i++) {
                AbBean634Cfg abBean634Cfg = new AbBean634Cfg(jsonArray.getJSONObject(i));
                cfgs.add(abBean634Cfg);
                if (!adModuleIdSet.contains(abBean634Cfg.getAdModuleId())) {
                    adModuleIdSet.add(abBean634Cfg.getAdModuleId());
                }
                // Builds a scene list for the log only, e.g. ", 1, 3" for scenes 1 and 3.
                sb.append(", " + abBean634Cfg.subscribeScene);
            }
            Logger.i("SAbBean 634 support Sence -> " + sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static String getCacheFile(Context context) {
        // The first caller's context fixes the path; contexts passed on later calls are not
        // consulted.
        if (sCacheFileDir == null) {
            sCacheFileDir = context.getFilesDir() + File.separator + CACHE_FILE;
        }
        Logger.e("SAbBean634.保存数据的文件路径 -> " + sCacheFileDir);
        return sCacheFileDir;
    }

    public static SAbBean634 getInstance(Context context) {
        // Once set, the shared instance is returned without reading the file again.
        if (mInstance != null) return mInstance;

        SAbBean634 abBean634 = readFromFile(context);
        if (abBean634 == null) {
            Logger.e("can't find the SAbBean634 Cache file, try to use AbTestRequest.startRequest() first.");
            // With no cache, the empty JSONObject makes the constructor fail on the missing
            // "datas" key, giving abTestId 0 and no configs; this object is not stored, so the
            // next call reads the file again.
            return new SAbBean634(new JSONObject());
        }

        mInstance = abBean634;
        return mInstance;
    }


    private static SAbBean634 readFromFile(Context context) {
        SAbBean634 abBean634 = null;

        String js = FileUtil.readFileToString(getCacheFile(context));
        Logger.i("SAbBean634.readFromFile() -> " + js);

        // An absent or empty text, or text that is not valid JSON, leaves the result null.
        if (js != null && !js.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(js);
                abBean634 = new SAbBean634(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return abBean634;
    }


    private static void saveToFile(Context context, JSONObject data) {
        Logger.i("SAbBean634.saveToFile() -> " + data.toString());
        // Writes the whole reply, not just the parsed fields, so readFromFile can rebuild the same
        // object.
        FileUtil.saveByteToSDFile(data.toString().getBytes(), getCacheFile(context));
    }

    public static void updateSAbBean634(Context context, JSONObject data, boolean isFormTool) {
        // A reply missing datas, infos or cfgs throws on the next line before any step runs, so
        // the old instance, file and preferences stay unchanged.
        try {
            // An empty cfgs array is reported as "2" with id "0"; otherwise the report is "1" with
            // the abtest_id, and the full-screen ad controller is cleaned up.
            if (data.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs").toString().equals("[]")) {
                Statistics.upGetAbCfg(context, "2", "0");
            } else {
                Statistics.upGetAbCfg(context, "1", String.valueOf(data.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id")));
                FullScreenAdController.getInstance(context).cleanUp();
            }

            // The instance is replaced even for an empty cfgs array, so later getInstance calls
            // see no configs.
            mInstance = new SAbBean634(data);
            saveToFile(context, data);
            if(!isFormTool) {
                LocalConfig localConfig = SubscribeManager.getInstance(context).getLocalConfig();
                SharedPreferences sp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
                // Each value is committed in its own edit; the channel string joins buy channel
                // and user source with "&", e.g. "a&b".
                sp.edit().putLong(LAST_REQUEST_TIME, System.currentTimeMillis()).commit();
                sp.edit().putString(DATA_PRAMS, localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom()).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public int getAbTestId() {
        return abTestId;
    }

    /**
     * Returns the live set, so changes made by a caller affect this instance.
     */
    public Set<Integer> getAdModuleIdSet() {
        return adModuleIdSet;
    }

    public List<AbBean634Cfg> getCfgs() {
        return cfgs;
    }


    /**
     * One entry of the cfgs array; each field falls back to a default when its key is missing.
     */
    public static class AbBean634Cfg {
        public static final String PRIORITY_SUBSCRIBE = "1"; // 订阅接口优先级高.

        private int cfgTbId;
        private int cfgId;
        private String interface1;
        private String interface2;
        private String subscribeScene;
        private int adModuleId;
        private int subscribeTimesOnline;
        private int adTimesOnline;
        private int ejectSplitTime;
        private String interfacePriority;

        /**
         * The optInt fields default to 0; subscribeScene defaults to "0" and interfacePriority to
         * PRIORITY_SUBSCRIBE.
         */
        private AbBean634Cfg(JSONObject obj) {
            cfgTbId = obj.optInt("cfg_tb_id");
            cfgId = obj.optInt("cfg_id");
            interface1 = obj.optString("interface1", "");
            interface2 = obj.optString("interface2", "");
            subscribeScene = obj.optString("subscribe_scene", "0");
            // A missing, empty or non-numeric ad_module_id becomes 0.
            adModuleId = obj.optInt("ad_module_id", 0);
            subscribeTimesOnline = obj.optInt("subscribe_times_online");
            adTimesOnline = obj.optInt("ad_times_online");
            ejectSplitTime = obj.optInt("eject_split_time");
            interfacePriority = obj.optString("interface_priority", PRIORITY_SUBSCRIBE);
        }

        public int getAdModuleId() {
            return adModuleId;
        }

        public int getAdTimesOnline() {
            return adTimesOnline;
        }

        public int getCfgId() {
            return cfgId;
        }

        public int getCfgTbId() {
            return cfgTbId;
        }

        public int getEjectSplitTime() {
            return ejectSplitTime;
        }

        public String getInterface1() {
            return interface1;
        }

        public String getInterface2() {
            return interface2;
        }

        public String getInterfacePriority() {
            return interfacePriority;
        }

        public String getSubscribeScene() {
            return subscribeScene;
        }

        public int getSubscribeTimesOnline() {
            return subscribeTimesOnline;
        }

        @Override
        public String toString() {
            return "AbBean634Cfg{" +
                    "cfgTbId=" + cfgTbId +
                    ", cfgId=" + cfgId +
                    ", interface1='" + interface1 + '\'' +
                    ", interface2='" + interface2 + '\'' +
                    ", subscribeScene='" + subscribeScene + '\'' +
                    ", adModuleId=" + adModuleId +
                    ", subscribeTimesOnline=" + subscribeTimesOnline +
                    ", adTimesOnline=" + adTimesOnline +
                    ", ejectSplitTime=" + ejectSplitTime +
                    ", interfacePriority='" + interfacePriority + '\'' +
                    '}';
        }
    }


}
