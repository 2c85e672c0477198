/*
 * Holds the parsed A/B test result: an experiment id and a list of config groups, each carrying up
 * to three price entries, all read from the JSON path datas.infos. One static instance is loaded
 * lazily from a cache file in the app's files directory. updateSAbBean610 replaces that instance
 * from a fresh response, reports a statistic and, unless fake, writes the JSON to the cache and
 * records the request time and channel parameters in preferences. refreshInstance forces a fresh
 * read of the cache. Parsing is lenient: absent fields fall back to defaults.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SAbBean610 AbTest的数据Bean
 */

public class SAbBean610 {

	/**
	 * Set only by a successful cache read in getInstance, by refreshInstance, or by
	 * updateSAbBean610.
	 */
	private static SAbBean610 mInstance;  //单例模式实例

	static final String CACHE_FILE = "Subscribe" + File.separator + "AbTest610.data";  // 缓存文件相对位置
	/**
	 * Computed on first use from whichever Context is passed then, and reused for every later
	 * call.
	 */
	static String sCacheFileDir = null;//缓存文件绝对路径
	/**
	 * Stays -1 when datas or infos is absent, because the lookup throws before the assignment.
	 */
	int abTestId = -1;  // ABTest实验ID
	List<AbBean610Cfg> cfgs = new ArrayList<>();  // 实验组

	/**
	 * SAbBean610 AbTest的数据Bean
	 */
	private SAbBean610(JSONObject jsonObject) {
		// A missing datas, infos or cfgs is caught here and leaves an empty bean. A JSON error
		// partway through the loop keeps the groups parsed up to that point.
		try {
			//json解析处理成对象
			abTestId = jsonObject.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id", -1);
			JSONArray jCfgs = jsonObject.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < jCfgs.length(); i++) {
				AbBean610Cfg cfg = new AbBean610Cfg(jCfgs.getJSONObject(i));
				cfgs.add(cfg);
				// The builder only feeds the log line below.
				builder.append(", " + cfg.appearScene);
			}
			Logger.i(("SAbBean 610 support Sence -> " + builder.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//缓存文件绝对路径
	static String getCacheFile(Context context) {
		if (sCacheFileDir == null) {
			sCacheFileDir = context.getFilesDir() + File.separator + CACHE_FILE;
		}
		return sCacheFileDir;
	}
	//单例
	public static SAbBean610 getInstance(Context context) {
		if (mInstance != null) {
			return mInstance;
		}

		SAbBean610 Bean = readFromFile(context);
		// The empty fallback is returned but not stored, so each later call reads the file again
		// until a cache exists.
		if (Bean == null) {
			Logger.e("can't find the SAbBean610 Cache file, try to use SubscribeAbTestRequest.startRequest() first.");
			// 防止返回null引起工程空指针异常
			Bean = new SAbBean610(new JSONObject());
		} else {
			mInstance = Bean;
		}
		return Bean;
	}
	private static SAbBean610 readFromFile(Context context) {
		String content = FileUtil.readFileToString(getCacheFile(context));
		Logger.i("SAbBean610.readFromFile() -> " + content);
		SAbBean610 bean = null;
		// Null and empty content both yield null, as does text that is not valid JSON.
		if ((content != null) && !content.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				bean = new SAbBean610(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	public static void refreshInstance(Context context) {
		SAbBean610 Bean = readFromFile(context);
		// Unlike getInstance, this stores the empty fallback too, so getInstance stops re-reading
		// the file afterwards.
		if (Bean == null) {
			Logger.e("can't find the SAbBean610 Cache file, try to use SubscribeAbTestRequest.startRequest() first.");
			// 防止返回null引起工程空指针异常
			Bean = new SAbBean610(new JSONObject());
		}
		mInstance = Bean;
	}
	private static void saveToFile(Context context, JSONObject jsonObject) {
		Logger.i("SAbBean610.saveToFile() -> " + jsonObject.toString());
		FileUtil.saveByteToSDFile(jsonObject.toString().getBytes(), getCacheFile(context));
	}

	/**
	 * 最后请求AB测试的时间
	 */
	public static final String LAST_REQUEST_TIME = "SAbBean610_last_request_time";

	/**
	 * 数据接口缓存
	 */
	public static final String DATA_PRAMS = "SAbBean_data_prams";

	/**
	 * 更新SAbBean610的配置，数据，并存储缓存
	 * @param jsonObject
	 * @param fake 为true时只更新内存中的实例，不写入缓存
	 */
	public static void updateSAbBean610(Context context, JSONObject jsonObject, boolean fake) {
		try {
			// An empty cfgs array is detected by its text form "[]" and reported as "2" with id
			// "0" and time -1. A missing datas, infos or cfgs throws, and the whole update,
			// including the instance swap, is skipped.
			if (jsonObject.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs").toString().equals("[]")) { //返回[]
				Statistics.upGetCfg(context, "2", "0", -1L);
			} else { //返回配置
				int getAbResult = jsonObject.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id");
				// optInt returns 0 when the id is absent. A non-empty cfgs with id 0 therefore
				// reports nothing; otherwise the time since
				// SubscribeAbTestRequest.startRequestTimes is sent.
				if (getAbResult != 0) {
					Statistics.upGetCfg(context, "1", String.valueOf(getAbResult),
					System.currentTimeMillis() - SubscribeAbTestRequest.startRequestTimes);
				}
			}
			SAbBean610 SAbBean610 = new SAbBean610(jsonObject);
			// The instance is swapped before any persistence, so even a fake update is visible to
			// getInstance.
			mInstance = SAbBean610;

			if (!fake) {
				saveToFile(context, jsonObject);
				LocalConfig localConfig = SubscribeManager.getInstance(context).getLocalConfig();
				//本地持久化自定义的key-value记录上次获取ab测试的时间
				SharedPreferences Sp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
				Sp.edit().putLong(LAST_REQUEST_TIME, System.currentTimeMillis()).commit();
				// Stored as buy channel and user source joined by "&".
				Sp.edit().putString(DATA_PRAMS, localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom())
				.commit();
			}
			// Runs for both fake and persisted updates, but only when no JSONException occurred
			// earlier.
			SubscribeManager.getInstance(context).upDataSkuTypeMap();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回ABTest试验ID
	 * @return abTestId
	 */
	public int getAbTestId() {
		return abTestId;
	}

	/**
	 * 返回ABTest试验组数据
	 * @return
	 */
	public List<AbBean610Cfg> getCfgs() {
		// Returns the internal list itself, so changes made by callers alter this bean.
		return cfgs;
	}

	public static class AbBean610Cfg {
		private int cfgTbId;
		private int cfgId;
		private boolean subscribeSwitch;
		private int appearScene;
		private int showStyle;
		private int customStyle;
		private int defaultPrice;
		private int defaultButtonEffect;
		private int closeButtonPosition;
		private boolean ifHijackReturnKey;
		private boolean ifHijackHomeKey;
		private int hijackReturnKey;
		private int userProperty;
		private List<PriceBean> priceList;

		/**
		 * SAbBean610 AbTest实验组Bean
		 */
		private AbBean610Cfg(JSONObject jsonObject) {
			// Json解析
			cfgTbId = jsonObject.optInt("cfg_tb_id");
			cfgId = jsonObject.optInt("cfg_id");
			// optString yields "" for an absent key, so the flag is true only when the value's
			// text is exactly "1".
			subscribeSwitch = jsonObject.optString("subscribe_switch").equals("1");
			appearScene = jsonObject.optInt("appear_scene");
			showStyle = jsonObject.optInt("show_style");
			customStyle = jsonObject.optInt("custom_style");
			// An absent or empty value gives 0. Non-numeric text makes parseInt throw
			// NumberFormatException, which the JSONException handler in the outer constructor does
			// not catch.
			defaultPrice = jsonObject.optString("default_price").isEmpty() ? 0
			: Integer.parseInt(jsonObject.optString("default_price"));
			defaultButtonEffect = jsonObject.optInt("default_button_effect");
			closeButtonPosition = jsonObject.optInt("close_button_position");
			ifHijackReturnKey = jsonObject.optString("if_hijack_return_key").equals("1");
			ifHijackHomeKey = jsonObject.optString("if_hijack_home_key").equals("1");
			hijackReturnKey = jsonObject.optString("hijack_return_key").isEmpty() ? 0
			: Integer.parseInt(jsonObject.optString("hijack_return_key"));
			userProperty = jsonObject.optString("user_property").isEmpty() ? 0
			: Integer.parseInt(jsonObject.optString("user_property"));

			priceList = new ArrayList<>();
			// Slots price1 to price3 are checked, and only the first object in each array is used.
			// priceId records the slot, so a missing price2 gives ids 1 and 3. Entries whose
			// priceModule is 0, including absent or empty ones, are dropped.
			for (int i = 1; i <= 3; i++) { //获取三个价格对象
				JSONArray price = jsonObject.optJSONArray("price" + i);
				if (price != null && price.length() != 0) {
					JSONObject jPrice = price.optJSONObject(0);
					if (null != jPrice) {
						PriceBean priceBean = new PriceBean(jPrice);
						priceBean.setPriceId(i);
						if (priceBean.getPriceModule() != 0) {
							priceList.add(priceBean);
						}
					}
				}
			}
		}

		public int getAppearScene() {
			return appearScene;
		}

		public int getCfgId() {
			return cfgId;
		}

		public int getCfgTbId() {
			return cfgTbId;
		}

		public int getCloseButtonPosition() {
			return closeButtonPosition;
		}

		public int getCustomStyle() {
			return customStyle;
		}

		public int getDefaultButtonEffect() {
			return defaultButtonEffect;
		}

		public int getDefaultPrice() {
			return defaultPrice;
		}

		public int getHijackReturnKey() {
			return hijackReturnKey;
		}

		public List<PriceBean> getPriceList() {
			return priceList;
		}

		public int getShowStyle() {
			return showStyle;
		}

		public int getUserProperty() {
			return userProperty;
		}

		public boolean isIfHijackHomeKey() {
			return ifHijackHomeKey;
		}

		public boolean isIfHijackReturnKey() {
			return ifHijackReturnKey;
		}

		public boolean isSubscribeSwitch() {
			return subscribeSwitch;
		}
	}

	/**
	 * 返回ab测试价格bean
	 */
	public static class PriceBean {
		private int priceId;
		private int cfgTbId;
		private int cfgId;
		private String priceName;
		private String label;
		private String subscribeId;
		private int serviceType;
		private int priceModule;

		/**
		 * priceId is not read from JSON; the group constructor assigns it from the slot number
		 * after construction.
		 */
		PriceBean(JSONObject jsonObject) {
			cfgTbId = jsonObject.optInt("cfg_tb_id");
			cfgId = jsonObject.optInt("cfg_id");
			priceName = jsonObject.optString("price_name");
			label = jsonObject.optString("label");
			priceModule = jsonObject.optString("price_module").isEmpty() ? 0
			: Integer.parseInt(jsonObject.optString("price_module"));
			subscribeId = jsonObject.optString("subscribe_id");
			// Same rule as priceModule: empty gives 0, and non-numeric text throws
			// NumberFormatException.
			serviceType = !jsonObject.optString("service_type").isEmpty() ? Integer.parseInt(jsonObject.optString
			("service_type")) : 0;
		}

		public int getCfgId() {
			return cfgId;
		}

		public int getCfgTbId() {
			return cfgTbId;
		}

		public String getLabel() {
			return label;
		}

		public int getPriceId() {
			return priceId;
		}

		public int getPriceModule() {
			return priceModule;
		}

		public String getPriceName() {
			return priceName;
		}

		public int getServiceType() {
			return serviceType;
		}

		public String getSubscribeId() {
			return subscribeId;
		}

		public void setCfgId(int cfgId) {
			this.cfgId = cfgId;
		}

		public void setCfgTbId(int cfgTbId) {
			this.cfgTbId = cfgTbId;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setPriceId(int priceId) {
			this.priceId = priceId;
		}

		public void setPriceModule(int priceModule) {
			this.priceModule = priceModule;
		}

		public void setPriceName(String priceName) {
			this.priceName = priceName;
		}

		public void setSubscribeId(String subscribeId) {
			this.subscribeId = subscribeId;
		}
	}
}
