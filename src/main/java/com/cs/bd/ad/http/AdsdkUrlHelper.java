/*
 * Builds the endpoint URLs the SDK calls for media config, A/B config, ad dilution, shield, online
 * ads, user tags and server time. Each URL getter first asks DomainHelper for a configured domain.
 * When that domain is valid, an IP domain gives schema, port host and the service path, and a
 * named domain gets a per-service subdomain in front. Otherwise the getter falls back to built-in
 * constants: the plain one when ServerAdCfg.isNew reports new addresses, or the Base64-decoded
 * legacy one. ServerAdCfg caches that answer after its first call.
 */
package com.cs.bd.ad.http;

import android.content.Context;

import com.cs.bd.ad.http.decrypt.Base64Util;
import com.cs.bd.ad.manager.AdSdkManager;

import flow.frame.util.DomainHelper;

public class AdsdkUrlHelper {

	/**
	 * Unlike the other URL constants this one is not final; getServerUrl returns whatever it holds
	 * when new addresses are chosen.
	 */
	private static String sSERVER_URL = "https://newstoredata.adplatform.example/newstore/";
	/**
	 * Every *_OLD URL constant is Base64 text and is only used after Base64Util.decodeStr, in the
	 * legacy branch of its getter.
	 */
	private static final String sSERVER_URL_OLD = "aHR0cHM6Ly9uZXdzdG9yZWRhdGEuZ29mb3JhbmRyb2lkLmNvbS9uZXdzdG9yZS8=";

	private static final String ABTEST_SERVER_URL = "https://abtest.adplatform.example/cfg";
	private static final String ABTEST_SERVER_OLD_URL = "aHR0cDovL2FidGVzdC5nb2ZvcmFuZHJvaWQuY29tL2NmZw==";

	private static final String MOPUB_DILUTE_SERVER_URL = "https://advuser.adplatform.example/api/v1/content";
	private static final String MOPUB_DILUTE_SERVER_URL_OLD = "aHR0cHM6Ly9hZHZ1c2VyLmdvZm9yYW5kcm9pZC5jb20vYXBpL3YxL2luZm8=";

	private static final String SHIELD_URL = "https://advshield.adplatform.example/adv_shield/shield/cfmShield";
	private static final String SHIELD_URL_OLD = "aHR0cHM6Ly9hZHZzaGllbGQuZ29mb3JhbmRyb2lkLmNvbS9hZHZfc2hpZWxkL3NoaWVsZC9jb25maXJtU2hpZWxk";

	private static final String ONLINE_URL = "https://advonline.adplatform.example/adv_online/onlineadv";
	private static final String ONLINE_URL_OLD = "aHR0cHM6Ly9hZHZvbmxpbmUuZ29mb3JhbmRyb2lkLmNvbS9hZHZfb25saW5lL29ubGluZWFkdg==";

	private static final String ONLINE_AD_REQUEST_URL = "https://advs2sonline.adplatform.example/s2sadv";
	private static final String ONLINE_AD_REQUEST_URL_OLD = "aHR0cHM6Ly9hZHZzMnNvbmxpbmUuZ29mb3JhbmRyb2lkLmNvbS9zMnNhZHY=";

	private static final String USERTAG_AD_REQUEST_URL = "https://adviap.adplatform.example/adv_iap/userTag";
	private static final String USERTAG_AD_REQUEST_URL_OLD = "aHR0cHM6Ly9hZHZpYXAuZ29mb3JhbmRyb2lkLmNvbS9hZHZfaWFwL3VzZXJUYWc=";

	private static final String TIME_URL = "https://advtimedown.adplatform.example/adv_time/getTime";
	private static final String TIME_URL_OLD = "aHR0cHM6Ly9hZHZ0aW1lZG93bi5nb2ZvcmFuZHJvaWQuY29tL2Fkdl90aW1lL3RpbWUvZ2V0U3lzVGltZQ==";

	/**
	 * Returned by getUrlPrefix; it depends only on ServerAdCfg, so a DomainHelper override never
	 * changes it.
	 */
	private static final String URL_PREFIX = "cfg?funid=";
	private static final String URL_PREFIX_OLD = "config?funid=";

	public static final String HOST_KEY = "Host";

	public static boolean sIS_TEST_SERVER;

	/**
	 * 获取mopub稀释广告地址
	 */
	public static String getMopubDiluteServerUrl(Context context) {
		// A valid domain takes precedence, so neither ServerAdCfg nor the constants are consulted
		// on this path.
		DomainHelper domain = DomainHelper.getInstance(context);
		if (domain.valid()) {
			// An IP has no subdomain to prefix, so the port-qualified host is joined directly to
			// the schema and path.
			if (domain.isIP()) {
				return domain.getSchema() + "://" + domain.getPortHost()
						+ "/api/v1/content";
			} else {
				return domain.getSchema() + "://advuser." + domain.getHost()
						+ "/api/v1/content";
			}
		} else {
			// Without a usable domain, the process-wide ServerAdCfg answer picks between the new
			// and the legacy address.
			if (ServerAdCfg.isNew(context)) {
				return MOPUB_DILUTE_SERVER_URL;
			} else {
				return Base64Util.decodeStr(MOPUB_DILUTE_SERVER_URL_OLD);
			}
		}
	}

	/**
	 * 安卓媒体配置地址
	 */
	public static String getServerUrl(Context context) {
		DomainHelper domain = DomainHelper.getInstance(context);
		if (domain.valid()) {
			if (domain.isIP()) {
				// Both domain branches keep the trailing slash, matching the shape of sSERVER_URL.
				return domain.getSchema() + "://" + domain.getPortHost()
						+ "/newstore/";
			} else {
				return domain.getSchema() + "://newstoredata."
						+ domain.getHost() + "/newstore/";
			}
		} else {
			if (ServerAdCfg.isNew(context)) {
				return sSERVER_URL;
			} else {
				return Base64Util.decodeStr(sSERVER_URL_OLD);
			}
		}
	}

	public static String getAbTestUrl(Context context) {
		DomainHelper domain = DomainHelper.getInstance(context);
		if (domain.valid()) {
			if (domain.isIP()) {
				return domain.getSchema() + "://" + domain.getPortHost()
						+ "/cfg";
			} else {
				// The subdomain here is control., whereas the host in ABTEST_SERVER_URL begins
				// with abtest.
				return domain.getSchema() + "://control." + domain.getHost()
						+ "/cfg";
			}
		} else {
			// This check runs before ServerAdCfg, so for cid "384" the fixed plain-HTTP address
			// wins over both constants. Calling equals on the literal means a null cid simply
			// fails the check.
			if ("384".equals(AdSdkManager.getInstance().getCid())) {
				return "http://203.0.113.10:80/cfg";
			} else if (ServerAdCfg.isNew(context)) {
				return ABTEST_SERVER_URL;
			} else {
				return Base64Util.decodeStr(ABTEST_SERVER_OLD_URL);
			}
		}
	}

	public static String getShieldUrl(Context context) {
		DomainHelper domain = DomainHelper.getInstance(context);
		if (domain.valid()) {
			if (domain.isIP()) {
				return domain.getSchema() + "://" + domain.getPortHost()
						+ "/adv_shield/shield/cfmShield";
			} else {
				return domain.getSchema() + "://advshield." + domain.getHost()
						+ "/adv_shield/shield/cfmShield";
			}
		} else {
			if (ServerAdCfg.isNew(context)) {
				return SHIELD_URL;
			} else {
				return Base64Util.decodeStr(SHIELD_URL_OLD);
			}
		}
	}

	/**
	 * 联网广告地址
	 */
	public static String getOnlineUrl(Context context) {
		DomainHelper domain = DomainHelper.getInstance(context);
		if (domain.valid()) {
			if (domain.isIP()) {
				return domain.getSchema() + "://" + domain.getPortHost()
						+ "/adv_online/onlineadv";
			} else {
				// The same subdomain pattern applies to every service; only the advonline. prefix
				// and path differ.
				return domain.getSchema() + "://advonline." + domain.getHost()
						+ "/adv_online/onlineadv";
			}
		} else {
			if (ServerAdCfg.isNew(context)) {
				return ONLINE_URL;
			} else {
				return Base64Util.decodeStr(ONLINE_URL_OLD);
			}
		}
	}

	/**
	 * 联网广告请求地址
	 */
	public static String getOnlineAdRequestUrl(Context context) {
		DomainHelper domain = DomainHelper.getInstance(context);
		if (domain.valid()) {
			if (domain.isIP()) {
				return domain.getSchema() + "://" + domain.getPortHost()
						+ "/s2sadv";
			} else {
				// Uses the advs2sonline. subdomain, which is separate from the advonline. host
				// used by getOnlineUrl.
				return domain.getSchema() + "://advs2sonline."
						+ domain.getHost() + "/s2sadv";
			}
		} else {
			if (ServerAdCfg.isNew(context)) {
				return ONLINE_AD_REQUEST_URL;
			} else {
				return Base64Util.decodeStr(ONLINE_AD_REQUEST_URL_OLD);
			}
		}
	}

	/**
	 * 用户标签请求地址
	 */
	public static String getUsertagAdRequestUrl(Context context) {
		DomainHelper domain = DomainHelper.getInstance(context);
		if (domain.valid()) {
			if (domain.isIP()) {
				return domain.getSchema() + "://" + domain.getPortHost()
						+ "/adv_iap/userTag";
			} else {
				return domain.getSchema() + "://adviap." + domain.getHost()
						+ "/adv_iap/userTag";
			}
		} else {
			if (ServerAdCfg.isNew(context)) {
				return USERTAG_AD_REQUEST_URL;
			} else {
				return Base64Util.decodeStr(USERTAG_AD_REQUEST_URL_OLD);
			}
		}
	}

	/**
	 * 系统时间接口地址
	 */
	public static String getTimeUrl(Context context) {
		DomainHelper domain = DomainHelper.getInstance(context);
		if (domain.valid()) {
			if (domain.isIP()) {
				return domain.getSchema() + "://" + domain.getPortHost()
						+ "/adv_time/getTime";
			} else {
				// The path here, /adv_time/getTime, is the same path used by the IP branch and by
				// TIME_URL.
				return domain.getSchema() + "://advtimedown." + domain.getHost()
						+ "/adv_time/getTime";
			}
		} else {
			if (ServerAdCfg.isNew(context)) {
				return TIME_URL;
			} else {
				return Base64Util.decodeStr(TIME_URL_OLD);
			}
		}
	}

	public static String getUrlPrefix(Context context) {
		if (ServerAdCfg.isNew(context)) {
			return URL_PREFIX;
		} else {
			return URL_PREFIX_OLD;
		}
	}

	/**
	 * This is a plain static write with no synchronization.
	 */
	public static void setTestServer(boolean isTest) {
		sIS_TEST_SERVER = isTest;
	}
}
