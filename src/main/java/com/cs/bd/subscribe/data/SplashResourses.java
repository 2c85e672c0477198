/*
 * Parses splash content JSON into SplashBean objects keyed by module id, and keeps one static
 * instance. updateSplasjResourses builds that instance from fresh JSON; unless told to stay in
 * memory, it also caches the JSON in a file and records the request time and buy channel/user-from
 * in preferences. getInstance and refreshInstance rebuild the instance from that file. Each
 * construction collects the distinct video URLs and passes them to DownloadManager, so every
 * rebuild queues them again.
 */
package com.cs.bd.subscribe.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.download.DownloadManager;
import com.cs.bd.subscribe.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashResourses {

    /**
     * Key in the shared config preferences file holding the wall-clock millis of the last stored
     * update.
     */
    public static final String LAST_REQUEST_TIME = "SplashResourses_last_request_time";

    /**
     * Key holding "buyChannel&userFrom", e.g. "gp&3", or "null&null" when neither is stored.
     */
    public static final String DATA_PRAMS = "SplashResourses_data_prams";

    /**
     * Relative path; getCacheFile prefixes the app's files directory.
     */
    final static String CACHE_FILE = "Subscribe" + File.separator + "SplashResourses.data";
    /**
     * Set on the first getCacheFile call and reused afterwards, whatever context is passed later.
     */
    static String sCacheFileDir = null;

    HashMap<String, SplashBean> splashBeans;
    List<String> videoLists;
    /**
     * The shared instance returned by getInstance; it is replaced by refreshInstance and
     * updateSplasjResourses.
     */
    private static SplashResourses mInstance;

    // Accepts either a "datas" array or an object of modules each holding a "contents" array
    private SplashResourses(Context ctx, JSONObject obj) {
        splashBeans = new HashMap<>();
        videoLists = new ArrayList<>();

        // "datas" form: each entry is parsed directly. A JSONException ends the loop but keeps the
        // entries already parsed.
        if (obj.has("datas")) {
            try {
                JSONArray datas = obj.getJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject o = datas.getJSONObject(i);
                    SplashBean bean = new SplashBean(o);
                    // A repeated moduleId replaces the earlier bean with the later one.
                    splashBeans.put(o.getString("moduleId"), bean);
                    // Skips empty URLs and the text "null", and adds each distinct URL only once.
                    if (!bean.getVideoUrl().equals("null") && !bean.getVideoUrl().isEmpty() && !videoLists.contains(bean.getVideoUrl())) {
                        videoLists.add(bean.getVideoUrl());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Object form: only keys whose value is an object with both moduleId and contents are
            // used. Only the first contents element becomes the bean. A non-object value or an
            // empty contents array raises JSONException, which skips just that key.
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String s = iterator.next();
                try {
                    if (obj.getJSONObject(s).has("moduleId")) {
                        JSONObject o = obj.getJSONObject(s);
                        if (o.has("contents")) {
                            JSONArray contents = o.getJSONArray("contents");
                            SplashBean bean = new SplashBean(contents.getJSONObject(0));
                            // The module's own moduleId overrides any in the content. A
                            // non-integer value throws NumberFormatException out of the
                            // constructor.
                            bean.setModuleId(Integer.parseInt(o.getString("moduleId")));
                            splashBeans.put(o.getString("moduleId"), bean);
                            if (!bean.getVideoUrl().equals("null") && !bean.getVideoUrl().isEmpty() && !videoLists.contains(bean.getVideoUrl())) {
                                videoLists.add(bean.getVideoUrl());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on every construction, even when the list is empty.
        DownloadManager.getInstance(ctx).addDownloadTask(videoLists);

    }

    static String getCacheFile(Context context) {
        if (sCacheFileDir == null) {
            sCacheFileDir = context.getFilesDir() + File.separator + CACHE_FILE;
        }
        return sCacheFileDir;
    }

    /**
     * Returns the cached instance if present, else loads it from the file. When the file is
     * missing or unparsable it returns null and caches nothing, so the next call reads the file
     * again.
     */
    public static SplashResourses getInstance(Context context) {
        if (mInstance != null) {
            return mInstance;
        }
        final SplashResourses instance = readFromFile(context);
        if (instance == null) {
            Logger.e("can't find the SplashResourses Cache file, try to use AdSdkDataRequest.startRequest() first.");
            return null;
        }
        mInstance = instance;
        return mInstance;
    }

    private static SplashResourses readFromFile(Context context) {
        String cache = FileUtil.readFileToString(getCacheFile(context));
        Logger.i("SplashResourses.readFromFile() -> " + cache);

        SplashResourses ret = null;
        // A missing or empty cache file yields null rather than an instance with no beans.
        if (cache != null && !cache.isEmpty()) {
            try {
                JSONObject cacheJson = new JSONObject(cache);
                ret = new SplashResourses(context, cacheJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Unlike getInstance, this always rereads the file and replaces the instance, setting it to
     * null when the file cannot be loaded.
     */
    public static void refreshInstance(Context context) {
        final SplashResourses instance = readFromFile(context);
        if (instance == null) {
            Logger.e("can't find the SplashResourses Cache file, try to use AdSdkDataRequest.startRequest() first.");
        }
        mInstance = instance;
    }

    private static void saveToFile(Context context, JSONObject obj) {
        Logger.i("SplashResourses.saveToFile() -> " + obj.toString());
        FileUtil.saveByteToSDFile(obj.toString().getBytes(), getCacheFile(context));
    }

    public static void updateSplasjResourses(Context context, JSONObject obj, boolean isMemmory) {

        // An empty object "{}" changes nothing, leaving the old instance, file and preferences in
        // place.
        if (!obj.toString().equals("{}")) {
            mInstance = new SplashResourses(context, obj);
            // With isMemmory true only the in-memory instance changes, so a later refreshInstance
            // reverts to the file's content.
            if (!isMemmory) {
                saveToFile(context, obj);
                // Opens the same preferences file LocalConfig uses, via SubscribeManager's
                // LocalConfig.
                LocalConfig localConfig = SubscribeManager.getInstance(context).getLocalConfig();
                SharedPreferences sp = MPSPImpl.getSharedPreferences(context, Environments.SP.Config.FILE, Context.MODE_PRIVATE);
                sp.edit().putLong(LAST_REQUEST_TIME, System.currentTimeMillis()).commit();
                // Records the UTM pair current at save time. Each getUtmSource call rereads
                // preferences.
                sp.edit().putString(DATA_PRAMS, localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom()).commit();
            }
        }
    }

    /**
     * Returns the live map, so callers' changes affect the shared instance.
     */
    public HashMap<String, SplashBean> getSplashBeans() {
        return splashBeans;
    }

    public static class SplashBean {
        private int moduleId;
        private String name;
        private String icon_name;
        private String banner;
        private String title;
        private String description;
        private String more_name;
        private String icon_desc;
        private String button_name;
        private String videoUrl;
        private String customParams;

        /**
         * optString gives "" for missing keys and moduleId defaults to 0, so the text fields are
         * never null.
         */
        public SplashBean(JSONObject obj) {

            name = obj.optString("name");
            title = obj.optString("title");
            description = obj.optString("description");
            banner = obj.optString("banner");
            more_name = obj.optString("more_name");
            icon_name = obj.optString("icon_name");
            icon_desc = obj.optString("icon_desc");
            button_name = obj.optString("button_name");
            moduleId = obj.optInt("moduleId", 0);
            // videoUrl comes from "cparams" and is the value queued for download by the enclosing
            // class.
            videoUrl = obj.optString("cparams").replaceAll("\\/", "/");
            customParams = obj.optString("button_intent_param").replaceAll("\\/", "/");
        }

        public String getBanner() {
            return banner;
        }

        public String getButton_name() {
            return button_name;
        }

        public String getCustomParams() {
            return customParams;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon_desc() {
            return icon_desc;
        }

        public String getIcon_name() {
            return icon_name;
        }

        public String getMore_name() {
            return more_name;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        @Override
        public String toString() {
            // Builds JSON with the same keys the constructor reads, so toJSONObject output can be
            // passed back into new SplashBean.
            return "{\n" +
                    "    \"moduleId\":" + moduleId + ",\n" +
                    "    \"icon_name\":\"" + escape(icon_name) + "\",\n" +
                    "    \"icon_desc\":\"" + escape(icon_desc) + "\",\n" +
                    "    \"banner\":\"" + escape(banner) + "\",\n" +
                    "    \"title\":\"" + escape(title) + "\",\n" +
                    "    \"name\":\"" + escape(name) + "\",\n" +
                    "    \"description\":\"" + escape(description) + "\",\n" +
                    "    \"more_name\":\"" + escape(more_name) + "\",\n" +
                    "    \"button_name\":\"" + escape(button_name) + "\",\n" +
                    "    \"button_intent_param\":\"" + escape(customParams) + "\",\n" +
                    "    \"cparams\":\"" + escape(videoUrl) + "\"\n" +
                    "}";
        }

        // The text as a JSON string's content: JSONObject.quote escapes it, less the quotes around it.
        private static String escape(String s) {
            // For the text a"b, quote returns it wrapped in quotes with the inner quote escaped.
            // The substring then drops the first and last characters, leaving a\"b.
            String quoted = JSONObject.quote(String.valueOf(s));
            return quoted.substring(1, quoted.length() - 1);
        }

        public JSONObject toJSONObject() {
            JSONObject json = new JSONObject();
            try {
                // Parses this bean's own toString output; if parsing fails, the empty object
                // created above is returned.
                json = new JSONObject(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

    }

}
