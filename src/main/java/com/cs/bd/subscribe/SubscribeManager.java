/*
 * Drives a subscription page and full-screen ads from A/B test configuration. getSubscribeAbConfig
 * chooses the cached online config or loads asset JSON, then finds the scene's config;
 * getSubscribeData turns it and its splash resources into SubscribeData. launchSubscribe then
 * hands that data to a client custom UI, with an ICustomEvent that runs the billing purchase flow,
 * or starts the official style activity. init must run first: it stores client info, schedules the
 * refresh and order-query alarms and creates the shared BillingManager. The static SkuTypeMap,
 * mSkuList, mCfgType and isLoadingCfg are shared by the statistics calls and the order-query
 * callbacks.
 */
package com.cs.bd.subscribe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.subscribe.abtest.AbController;
import com.cs.bd.subscribe.abtest.AbTestRequest;
import com.cs.bd.subscribe.abtest.SAbBean610;
import com.cs.bd.subscribe.abtest.SAbBean634;
import com.cs.bd.subscribe.abtest.SubscribeAbTestRequest;
import com.cs.bd.subscribe.abtest.SubscribeInfo;
import com.cs.bd.subscribe.abtest.SubscribeInfoUpload;
import com.cs.bd.subscribe.activity.EmptyActivity;
import com.cs.bd.subscribe.ad.FullScreenAdController;
import com.cs.bd.subscribe.ad.FullScreenAdHelper;
import com.cs.bd.subscribe.ad.IAdvertResultListener;
import com.cs.bd.subscribe.ad.IHandleIntent;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.billing.SkuDetails;
import com.cs.bd.subscribe.billing.gp.v3.BillingSucceedInterface;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.ICustomEvent;
import com.cs.bd.subscribe.client.custom.ICustomUI;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.custom.SyncSubscribeData;
import com.cs.bd.subscribe.client.param.CustomeStyleScene;
import com.cs.bd.subscribe.client.param.ISubscribe;
import com.cs.bd.subscribe.client.param.Scene;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.data.SplashResourses;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.download.DownloadManager;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.statistic.Statistics59Interface;
import com.cs.bd.subscribe.statistic.pay.Statistc59;
import com.cs.bd.subscribe.util.Logger;
import flow.frame.util.ResourcesFinder;
import com.cs.bd.subscribe.util.gp.GAId;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主入口
 */
public class SubscribeManager {

	/**
	 * Maps a SKU id to "subs" or "inapp". parseSkuTypeMap fills it from two asynchronous queries,
	 * and getSkuMsg and getSkuTypeByCache read it; a SKU the queries did not return has no entry.
	 */
	final static HashMap<String,String> SkuTypeMap = new HashMap<>();
	/**
	 * Read by getSubscribeAbConfig, where true forces the local-asset branch, and by the waiting
	 * loop in launchSubscribe(…, maxWaitingMs), where false ends the wait at once; nothing in this
	 * class assigns it.
	 */
	public static boolean isLoadingCfg = true;

	/**
	 * A/B test id of the currently loaded SAbBean610 data, as text, recomputed on each config
	 * lookup; "0" marks the data as local (SubscribeData.setLocalData) and the value is passed to
	 * every page statistics call.
	 */
	public static String mCfgType = "0";

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile SubscribeManager sInstance;
	/**
	 * 是否使用的平台测试服
	 */
	private boolean mIsTestServer = false;

	/**
	 * Application context when one exists, so the singleton does not keep an Activity alive.
	 */
	final Context mContext;
	private final LocalConfig mLocalConfig;
	private final Product mProduct;
	private final GAId mGAId;
	/**
	 * Set to true once inside init under the instance lock; volatile so hadInit sees it from other
	 * threads.
	 */
	private volatile boolean mHadInited;

	String mGpBillingBse64PublicKey;
	/**
	 * SKU ids of the price list of the config last chosen by launchSubscribe or
	 * getSyncSubscribeData; the shared manager's purchase-query callback reports each of these
	 * that the user does not own.
	 */
	public static List<String> mSkuList = new ArrayList<>();

	/**
	 * Shared billing manager, created by initBillingManager from init or from parseSkuTypeMap;
	 * null until then.
	 */
	BillingManager mBillingManager;

	/**
	 * User id from ClientInfo, attached to each SubscribeInfo stored and uploaded after a
	 * successful purchase.
	 */
	String mUserId;

	/**
	 * Scene last built by showSubscribeScene; its own getCustomUI reads this field to pass itself
	 * to the client.
	 */
	Scene mScene;


	private SubscribeManager(@NonNull Context context) {
		// getApplicationContext can return null for some contexts, in which case the given context
		// itself is kept.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mLocalConfig = new LocalConfig(mContext);
		mProduct = new Product(mContext);
		mGAId = new GAId(mContext);
	}

	/**
	 * 根据场景id 获取场景配置信息
	 * @param context
	 * @param sceneId
	 * @return
	 */
	private SAbBean610.AbBean610Cfg getCfgByScene(Context context,int sceneId) {
		// Linear search over the loaded configs: returns the first whose appear scene equals
		// sceneId, or null when no config matches.
		SAbBean610.AbBean610Cfg abBean610Cfg = null;
		for (SAbBean610.AbBean610Cfg cfg : SAbBean610.getInstance(context).getCfgs()) {
			if (sceneId == cfg.getAppearScene()) {
				abBean610Cfg = cfg;
				break;
			}
		}
		return abBean610Cfg;
	}

	private ICustomEvent getCustomEvent(final Context context,
										final SAbBean610.AbBean610Cfg cfg,final SubscribeData data) {


		// One-element holder so the listener below can reach the BillingManager that is only
		// constructed after the listener exists (end of onBuyClick); the listener runs later, once
		// setup finishes.
		final BillingManager []billingManagers = new BillingManager[1];

		return new ICustomEvent() {
			@Override
			public void finishVideoShow(String videoUrl, int currentPosition) {
				Statistics.upVideoPlayTimes(mContext, String.valueOf(currentPosition), videoUrl);
			}

			@Override
			public void onBuyClick(final Activity activity, final Scene scene, final SubscribeData.SubscribeItem item, final String oldSku,
								   final ISubscribe subscribe) {
				Logger.i("ICustomEvent#onBuyClick");
				// Guards the calls in onPurchasesUpdated and in its follow-up query so the
				// caller's onSubscribeFinish runs at most once from those paths.
				final boolean[] isSubscribeFinish = {false};
				Billing.BillingUpdatesListener billingUpdatesListener = new Billing.BillingUpdatesListener() {
					@Override
					public void onBillingClientSetupFinished() {
						Logger.i("onBillingClientSetupFinished");
						// The item's id is queried as both "subs" and "inapp" through the shared
						// manager; whichever type returns a matching SKU records that type on the
						// item and starts the purchase on the per-click manager.
						List<String> skuList = new ArrayList<>();

						skuList.add(item.getSubscribeId());


						mBillingManager.querySkuDetailsAsync("subs", skuList,
								new Billing.SkuDetailsResponseListener() {
									@Override
									public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
										if (responseCode != StatusCode.OK) {
											Logger.e("Unsuccessful query for type: subs. Error code: " + responseCode);
										} else if (skuDetailsList != null && skuDetailsList.size() > 0) {
											for (int i = 0; i < skuDetailsList.size(); i++) {
												SkuDetails skuDetails = skuDetailsList.get(i);
												if (skuDetails.getSku().equals(item.getSubscribeId())) {
													item.setSkuType("subs");
													Statistc59.uploadGpPayClick(mContext, item.getSubscribeId(), null,
															"subs");
													// Scene tag is the scene id, or id_param when a
													// param exists, e.g. id 3 with param "a" gives
													// "3_a"; the style tag is "2." plus the custom
													// style, and the last field is "1-" plus the SKU
													// here and "2-" in the inapp branch.
													Statistics.upBtClick(mContext, String.valueOf(item.getPriceId()), scene.getId() + (scene.getParam() == null ? "" : "_" + scene.getParam()),
															"2." + cfg.getCustomStyle(), mCfgType, "1-" + skuDetails.getSku());
													billingManagers[0].initiatePurchaseFlow(skuDetails.getSku(), oldSku, "subs");
												}
											}

										}
									}
								});
						mBillingManager.querySkuDetailsAsync("inapp", skuList,
								new Billing.SkuDetailsResponseListener() {
									@Override
									public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
										if (responseCode != StatusCode.OK) {
											Logger.e("Unsuccessful query for type: inapp. Error code: " + responseCode);
										} else if (skuDetailsList != null && skuDetailsList.size() > 0) {
											for (int i = 0; i < skuDetailsList.size(); i++) {
												SkuDetails skuDetails = skuDetailsList.get(i);
												if (skuDetails.getSku().equals(item.getSubscribeId())) {
													item.setSkuType("inapp");
													Statistc59.uploadGpPayClick(mContext, item.getSubscribeId(), null,
															"inapp");
													Statistics.upBtClick(mContext, String.valueOf(item.getPriceId()), scene.getId() + (scene.getParam() == null ? "" : "_" + scene.getParam()),
															"2." + cfg.getCustomStyle(), mCfgType, "2-" + skuDetails.getSku());
													billingManagers[0].initiatePurchaseFlow(skuDetails.getSku(), oldSku, "inapp");
												}
											}

										}
									}
								});
					}

					@Override
					public void onConsumeFinished(String token, StatusCode responseCode) {
						Logger.i("onConsumeFinished");
					}

					@Override
					public void onPurchasesUpdated(PurchasesResult result) {
						Logger.i("onPurchasesUpdated");
						// A failed update reports pay state "2" with the numeric response code and
						// finishes with that code; an OK update looks for the item's SKU among the
						// returned purchases.
						SubscribeStatus subscribeStatus = new SubscribeStatus(result.getResponseCode());
						if (!result.getResponseCode().equals(StatusCode.OK)) {
							Statistics.upPayState(mContext, "2", item.getSubscribeId(), item.getSkuType(), String.valueOf(result.getResponseCode().codeValue),
									scene.getId() + (scene.getParam() == null ? "" : "_" + scene.getParam()), "2." + cfg.getCustomStyle(), "", mCfgType);
							if (!isSubscribeFinish[0]) {
								subscribe.onSubscribeFinish(subscribeStatus);
								isSubscribeFinish[0] = true;
							}
						} else {
							boolean isHasPurchase = false;
							if(result.getPurchasesList() != null){
								for (Purchase purchase : result.getPurchasesList()) {
									if (item.getSubscribeId().equals(purchase.getSku())) {
										isHasPurchase = true;
										subscribeStatus.setPurchase(purchase);
										Statistc59.uploadGpPaySuccess(mContext, purchase.getSku(), purchase.getOrderId(),
												item.getSkuType());
										Statistics.upPayState(mContext, "1", item.getSubscribeId(), item.getSkuType(), String.valueOf(result.getResponseCode().codeValue),
												scene.getId() + (scene.getParam() == null ? "" : "_" + scene.getParam()), "2." + cfg.getCustomStyle(), purchase.getOrderId(), mCfgType);
										break;
									}
								}
							}
							// A matching purchase finishes right away with it attached; otherwise
							// all subscription purchases are queried, and the status (still
							// carrying the OK code) is finished whether or not the query finds the
							// SKU.
							if (isHasPurchase) {
								if (!isSubscribeFinish[0]) {
									subscribe.onSubscribeFinish(subscribeStatus);
									isSubscribeFinish[0] = true;
								}
							} else {
									SubscribeHelper.queryAllSubsPurchases(context, new Billing.IQueryListener(){
										@Override
										public void onQueryPurchasesFinished(PurchasesResult result) {
											if(result.getPurchasesList() != null){
												for (Purchase purchase : result.getPurchasesList()) {
													if (item.getSubscribeId().equals(purchase.getSku())) {
														subscribeStatus.setPurchase(purchase);
														Statistc59.uploadGpPaySuccess(mContext, purchase.getSku(), purchase.getOrderId(),
																item.getSkuType());
														Statistics.upPayState(mContext, "1", item.getSubscribeId(), item.getSkuType(), String.valueOf(result.getResponseCode().codeValue),
																scene.getId() + (scene.getParam() == null ? "" : "_" + scene.getParam()), "2." + cfg.getCustomStyle(), purchase.getOrderId(), mCfgType);
														break;

													}
												}
											}
											if (!isSubscribeFinish[0]) {
												subscribe.onSubscribeFinish(subscribeStatus);
												isSubscribeFinish[0] = true;
											}
										}
									});

							}
						}
					}

					@Override
					public void onQueryPurchasesFinished(PurchasesResult result) {
						Logger.i("onBuyClick -> onQueryPurchasesFinished");
						// Only BILLING_UNAVAILABLE is acted on here, finishing with that code;
						// other query results are only logged.
						if(result.getResponseCode() == StatusCode.BILLING_UNAVAILABLE){
							SubscribeStatus subscribeStatus = new SubscribeStatus(result.getResponseCode());
							subscribe.onSubscribeFinish(subscribeStatus);
						}
					}
				};
				// A new BillingManager is built for each buy click with the clicking Activity; its
				// setup completion triggers onBillingClientSetupFinished above.
				billingManagers[0] = new BillingManager(activity, mGpBillingBse64PublicKey, billingUpdatesListener);
			}

			@Override
			public void onExit(Scene scene, ExitStatus status) {
				Logger.i("ICustomEvent#onExit" + status.toString());
				String type = null;
				// Close type for statistics: back key "5", home key "6", close button the
				// configured button position; any other status leaves the type null.
				switch (status) {
					case BACK_BUTON:
						type = "5";
						break;
					case HOME_BUTTON:
						type = "6";
						break;
					case CLOSE_BUTTON:
						// data is the SubscribeData the event was built for, so the reported
						// position is the one the page was shown with.
						type = String.valueOf(data.getCloseButtonPosition());
						break;
				}
				// getSkuMsg describes the page's items, e.g. "1-a#2-b", so the close event carries
				// the same SKU list as the show event.
				Statistics.upSubPageClose(context, type,
						scene.getId() + (scene.getParam() == null ? "" : "_" + scene.getParam()),
						"2." + cfg.getCustomStyle(), mCfgType, getSkuMsg(data));
			}


			@Override
			public void onShow(Scene scene) {
				Logger.i("ICustomEvent#onShow");
				Statistics.upSubPageShow(context, "1", scene.getId() + (scene.getParam() == null ? "" : "_" + scene.getParam()),
						"2." + cfg.getCustomStyle(), mCfgType, getSkuMsg(data));
			}

		};
	}

	/**
	 * Double-checked locking: only the first caller's context is used; later contexts are ignored.
	 */
	public static SubscribeManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (SubscribeManager.class) {
				if (sInstance == null) {
					sInstance = new SubscribeManager(context);
				}
			}
		}
		return sInstance;
	}


	/**
	 * 获取当前场景的AB配置
	 */

	private SAbBean610.AbBean610Cfg getSubscribeAbConfig(Context context, SubscribeParams subscribeParams,boolean isNeedRecord) {
		// Returns the enabled config for the scene, or null after reporting a status through
		// iSubscribe (missing params or listener are only logged). Some misses relaunch with the
		// LocalData strategy and return null so the caller stops instead of showing twice.
		SAbBean610.AbBean610Cfg abGridPageCfg = null;
		// 场景参数
		if (subscribeParams != null && subscribeParams.iSubscribe != null) {
			// 判断调用前必须初始化
			if (hadInit()) {
				if (subscribeParams.scene == null) {
					subscribeParams.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.INVALID_PARAM));
					return abGridPageCfg;
				}
				Logger.e("SubscribeParams Scene -> " + subscribeParams.scene.getId());
				boolean isCurrentRequestAbCfgs = false;
				boolean isCurrentRequestSplashCfgs = false;

				LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();
				SharedPreferences sharedPreferences = MPSPImpl.getSharedPreferences(mContext,
						"subscribeSdkCfg", Context.MODE_PRIVATE);
				//超过7小时50分钟 或渠道参数变化 则已过期 需要重新获取
				long last_request_ab_time = sharedPreferences.getLong("SAbBean610_last_request_time", 0);
				String last_ab_data_prams = sharedPreferences.getString("SAbBean_data_prams", "");
				if (System.currentTimeMillis() - last_request_ab_time > 28200000L
						|| !last_ab_data_prams.equals(localConfig.getUtmSource().getBuyChannel()
						+ "&" + localConfig.getUtmSource().getUserFrom())) {
					isCurrentRequestAbCfgs = true;
				}

				long last_request_res_time = sharedPreferences.getLong("SplashResourses_last_request_time", 0);
				String last_res_data_prams = sharedPreferences.getString("SplashResourses_data_prams", "");
				if (System.currentTimeMillis() - last_request_res_time > 28200000L
						|| !last_res_data_prams.equals(localConfig.getUtmSource().getBuyChannel()
						+ "&" + localConfig.getUtmSource().getUserFrom())) {
					isCurrentRequestSplashCfgs = true;
				}
				Logger.e("SubscribeParams configStrategy -> " + subscribeParams.configStrategy);
				// Online data is used only when the strategy is not LocalData, loading has
				// finished, the splash data is fresh, and either the AB data has configs with a
				// non-zero test id or it is fresh; && binds tighter than || in the middle clause.
				if (subscribeParams.configStrategy != SubscribeParams.ConfigStrategy.LocalData
						&& !isLoadingCfg && (SAbBean610.getInstance(context).getCfgs().size() != 0
						&& SAbBean610.getInstance(context).getAbTestId() != 0
						|| !isCurrentRequestAbCfgs)
						&& !isCurrentRequestSplashCfgs) {
					Logger.i("use online configs.");
					// Reloads both singletons from their online caches before the scene lookup
					// below.
					SAbBean610.refreshInstance(context);
					SplashResourses.refreshInstance(context);
				} else {
					Logger.i("use local configs.");
					// Collects the attempted file names so the IOException log says which assets
					// were tried.
					StringBuilder err = new StringBuilder();
					try {
						String abTestResFileName;
						// 如果不传 默认用SubscribeAb.json
						if (subscribeParams.abTestLocalFileName == null || subscribeParams.abTestLocalFileName.isEmpty()) {
							abTestResFileName = "SubscribeAb.json";
						} else {
							// 否则用传入的文件名
							try {
								// Opening and closing the stream only probes that the asset
								// exists; a missing name falls back to the default file.
								mContext.getAssets().open(subscribeParams.abTestLocalFileName).close();
								abTestResFileName = subscribeParams.abTestLocalFileName;
							} catch (IOException e) {
								e.printStackTrace();
								Logger.e("Can't found local AbTestConfigs's file -> " + subscribeParams.abTestLocalFileName);
								abTestResFileName = "SubscribeAb.json";
							}
						}
						Logger.i("abTestResFileName -> " + abTestResFileName);
						err.append(abTestResFileName);

						// The buffer is sized by available() and filled with one read call before
						// decoding as UTF-8.
						InputStream inputStream = mContext.getAssets().open(abTestResFileName);
						int len = inputStream.available();
						byte[] bytes = new byte[len];
						inputStream.read(bytes);
						inputStream.close();
						String json = new String(bytes, "utf8");

						String splashResFileName;
						ResourcesFinder resourcesFinder = new ResourcesFinder(mContext);
						// Default splash file name comes from the "splash_resources_name" string
						// resource and is used when no name is given or the given asset is
						// missing.
						String localSplashResFileName = resourcesFinder.getString("splash_resources_name");
						// 如果有设置splash资源文件名 则用设置的名称去assets找
						if (subscribeParams.splashResourcesLocalFileName == null || subscribeParams.splashResourcesLocalFileName.isEmpty()) {
							splashResFileName = localSplashResFileName;
						} else {
							try {
								mContext.getAssets().open(subscribeParams.splashResourcesLocalFileName).close();
								splashResFileName = subscribeParams.splashResourcesLocalFileName;
							} catch (IOException e) {
								e.printStackTrace();
								Logger.e("Can't found local SplashResourcesLocal's file -> " + subscribeParams.splashResourcesLocalFileName);
								splashResFileName = localSplashResFileName;
							}
						}
						Logger.i("splashResFileName -> " + splashResFileName);
						err.append("& " + splashResFileName);

						InputStream splashResInputStream = mContext.getAssets().open(splashResFileName);
						int splashResLen = splashResInputStream.available();
						byte[] splashResBytes = new byte[splashResLen];
						splashResInputStream.read(splashResBytes);
						splashResInputStream.close();
						String splashResJson = new String(splashResBytes, "utf8");

						// Both parsed objects replace the loaded data here; an IOException or
						// JSONException only logs, and since the splash JSON is parsed after the
						// AB update, a bad splash file can leave new AB data with old splash data.
						SAbBean610.updateSAbBean610(mContext, new JSONObject(json), true);
						SplashResourses.updateSplasjResourses(mContext, new JSONObject(splashResJson), true);
					} catch (IOException e) {
						e.printStackTrace();
						Logger.e("Can't found local configs's file -> " + err.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Recomputed from whichever data is now loaded, so the online and local branches
				// both feed the statistics tags and setLocalData.
				mCfgType = String.valueOf(SAbBean610.getInstance(mContext).getAbTestId());

				// 获取配置信息
				SAbBean610.AbBean610Cfg abBean610Cfg = getCfgByScene(context, subscribeParams.scene.getId());
				// 是否找到当前场景的AB实验配置信息
				if (abBean610Cfg == null) {
					// 如果没有该场景下的配置 且配置类型不是默认的 则内部降级为本地配置
					if (subscribeParams.configStrategy == SubscribeParams.ConfigStrategy.OnlineDataAndLocalData
							&& !mCfgType.equals("0")) {
						subscribeParams.configStrategy = SubscribeParams.ConfigStrategy.LocalData;
						launchSubscribe(context, subscribeParams);
						return abGridPageCfg;
					} else {
						Logger.e("Custom Scene illegal.");
						subscribeParams.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.CUSTOM_SENCE_CONFIG_NOT_FOUND));
						// 埋点3 订阅界面没有找到对应配置
						if (isNeedRecord) {
							// Page-show state "3" marks a scene with no config; style is empty
							// because no config was found.
							Statistics.upSubPageShow(context, "3", String.valueOf(subscribeParams.scene.getId()
									+ (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam())),
									"", mCfgType, "");
						}
						return abGridPageCfg;
					}
				} else {
					// A closed switch reports SUBSCRIBE_SWITCH_IS_COLOSE and records state "2",
					// tagged "2.<customStyle>" for a custom style or "1.<showStyle>" for the SDK
					// style.
					if (!abBean610Cfg.isSubscribeSwitch()) {
						Logger.e("Subscribe Switch is close.");
						subscribeParams.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.SUBSCRIBE_SWITCH_IS_COLOSE));
						if (abBean610Cfg.getCustomStyle() != 0) {
							//2 自定义界面
							if (isNeedRecord) {
								Statistics.upSubPageShow(context, "2", String.valueOf(subscribeParams.scene.getId()
												+ (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam())),
										"2." + abBean610Cfg.getCustomStyle(), mCfgType, "");
							}
						} else {
							//1 本地Lib样式
							if (isNeedRecord) {
								Statistics.upSubPageShow(context, "2", String.valueOf(subscribeParams.scene.getId()
												+ (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam())),
										"1." + abBean610Cfg.getShowStyle(), mCfgType, "");
							}
						}
						return abGridPageCfg;
					}
				}
				// 找到当前场景的AB实验配置信息 且开关已打开
				abGridPageCfg = abBean610Cfg;

				// 判断是否有界面Splash资源AB实验配置信息
				boolean match = false;
				// Splash beans are keyed by price module number as text; the scene is usable only
				// if at least one of its prices has resources.
				HashMap<String, SplashResourses.SplashBean> splashBeanSparseArray = SplashResourses.getInstance(context).getSplashBeans();
				for (SAbBean610.PriceBean priceBean : abBean610Cfg.getPriceList()) {
					SplashResourses.SplashBean splashBean = splashBeanSparseArray.get(String.valueOf(priceBean.getPriceModule()));
					if (splashBean != null) {
						match = true;
						break;
					}
				}
				if (!match) {
					Logger.e("this Scene can't find any SplashResources");
					// 已是本地配置时不再降级重试
					if (subscribeParams.configStrategy != SubscribeParams.ConfigStrategy.LocalData) {
						subscribeParams.configStrategy = SubscribeParams.ConfigStrategy.LocalData;
						launchSubscribe(context, subscribeParams);
					}
					return null;
				}
			} else {
				// Only reached when iSubscribe is set, so the caller learns about the missing init
				// through its listener.
				Logger.i("Sdk not init, please init first!");
				subscribeParams.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.SDK_NOT_INIT));
			}
		} else {
			Logger.e("SubscribeParams & iSubscribe needs to be settings");
		}
		return abGridPageCfg;
	}

	private SubscribeData getSubscribeData(Context context, SAbBean610.AbBean610Cfg abBean610Cfg,
										   int[] mSupportServices, SubscribeParams subscribeParams, boolean isNeedRecord) {
		//组合控件信息返回订阅界面showData内容头
		SubscribeData showData = null;
		SplashResourses.SplashBean splashBean = null;
		// 价格数据
		List<SAbBean610.PriceBean> priceList;
		// Needs the splash data and a non-empty price list; otherwise showData stays null and the
		// SUBSCRIBE_DATA_IS_NULL path below runs. The early returns of null inside this block skip
		// that report and its statistics.
		if (SplashResourses.getInstance(context) != null && (priceList = abBean610Cfg.getPriceList()).size() > 0) {
			// 界面Splash资源数据
			if (SplashResourses.getInstance(context) == null) { 		return null; }
			HashMap<String, SplashResourses.SplashBean> splashBeanSparseArray =
					SplashResourses.getInstance(context).getSplashBeans();
			// 创建订阅界面showData内容
			showData = new SubscribeData();

			// mCfgType "0" marks the page as built from local data.
			showData.setLocalData(mCfgType.equals("0"));
			showData.setCloseButtonPosition(abBean610Cfg.getCloseButtonPosition());
			showData.setDefaultSelectPrice(abBean610Cfg.getDefaultPrice());
			showData.setDefaultButtonEffect(abBean610Cfg.getDefaultButtonEffect());
			showData.setIfHijackHomeKey(abBean610Cfg.isIfHijackHomeKey());
			showData.setIfHijackReturnKey(abBean610Cfg.isIfHijackReturnKey());
			showData.setHijackReturnKey(abBean610Cfg.getHijackReturnKey());
			showData.setUserProperty(abBean610Cfg.getUserProperty());
			// 根据SplashBeanList的数据匹配ab配置
			if (splashBeanSparseArray == null) { return null; }
			// Header resources come from the default price's module first. Example: prices A
			// (module 5) and B (module 7), default B, no resources for 7, so the loop below falls
			// back to A's module 5.
			if (abBean610Cfg.getDefaultPrice() != 0) {
				for (SAbBean610.PriceBean priceBean : priceList) {
					if (priceBean.getPriceId() == abBean610Cfg.getDefaultPrice()) {
						splashBean = splashBeanSparseArray.get(String.valueOf(priceBean.getPriceModule()));
						break;
					}
				}
				Logger.i("can find default Price Res");
			}
			// 如果上面没有匹配成功 直接根据PriceList来；默认是价格配置的顺序 谁先配置默认谁
			if (splashBean == null) {
				for (SAbBean610.PriceBean priceBean : priceList) {
					splashBean = splashBeanSparseArray.get(String.valueOf(priceBean.getPriceModule()));
					if (splashBean != null) {
						break;
					}
				}
			}
			if (splashBean == null) {
				return null;
			}


			// "<br>" becomes a newline in the texts; a description equal to the literal "null"
			// becomes empty.
			showData.setTitle(splashBean.getName().replaceAll("<br>", "\n"));
			showData.setSubTitle(splashBean.getTitle().replaceAll("<br>", "\n"));
			showData.setBanner(splashBean.getBanner());
			showData.setDescription(splashBean.getDescription().equals("null") ? "" : splashBean.getDescription().replaceAll("<br>", "\n"));
			showData.setButtonConfirmText(splashBean.getButton_name());
			showData.setMoreText(splashBean.getMore_name().replaceAll("<br>", "\n"));
			showData.setVideoUrl(splashBean.getVideoUrl());
			showData.setCustomParams(splashBean.getCustomParams());
			// Only a video already downloaded to DownloadManager's save path is attached as a
			// local file; otherwise only the URL is set.
			if (!splashBean.getVideoUrl().isEmpty() && !splashBean.getVideoUrl().equals("null")) {
				String filePath = DownloadManager.getSaveFilePath(context, splashBean.getVideoUrl());
				if (FileUtil.isFileExist(filePath)) {
					showData.setVideoFilePath(filePath);
				}
			}
			// 创建订阅Item数据
			List<SubscribeData.SubscribeItem> mSubscribeItemList = new ArrayList<>();
			// One item per price that has resources, in price-list order; with supportServices
			// set, an item is kept only if its service type appears there, and is added once per
			// matching entry.
			for (SAbBean610.PriceBean priceBean : priceList) {
				splashBean = splashBeanSparseArray.get(String.valueOf(priceBean.getPriceModule()));
				if (splashBean == null) {
					continue;
				}
				SubscribeData.SubscribeItem item = new SubscribeData.SubscribeItem();
				item.setItemTitle(splashBean.getIcon_name());
				item.setItemSubTitle(splashBean.getIcon_desc());
				item.setLabel(priceBean.getLabel());
				item.setSubscribeId(priceBean.getSubscribeId());
				item.setPriceId(priceBean.getPriceId());
				item.setServiceType(priceBean.getServiceType());
				if (mSupportServices == null) {
					mSubscribeItemList.add(item);
				} else {
					for (int serviceType : mSupportServices) {
						if (item.getServiceType() == serviceType) {
							mSubscribeItemList.add(item);
						}
					}
				}
			}
			showData.setSubscribeItems(mSubscribeItemList);
		}
		// 数据检查
		if (showData == null) {
			Logger.e("Subscribe Data is null.");
			subscribeParams.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.SUBSCRIBE_DATA_IS_NULL));
			// 埋点4 订阅数据空
			if (abBean610Cfg.getCustomStyle() != 0) {
				//自定义样式
				if (isNeedRecord) {
					Statistics.upSubPageShow(context, "4", String.valueOf(subscribeParams.scene.getId()
									+ (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam())),
							"2." + abBean610Cfg.getCustomStyle(), mCfgType, "");
				}
			} else {
				//本地Lib样式
				if (isNeedRecord) {
					Statistics.upSubPageShow(context, "4", String.valueOf(subscribeParams.scene.getId()
							+ (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam())), "1." + abBean610Cfg.getShowStyle(), mCfgType, "");
				}
			}
			return null;
		}
		// 数据检查
		else if (showData.getSubscribeItems().size() == 0) {
			Logger.e("not have support subscribe item.");
			// 埋点5 没有支持的订阅Item
			if (abBean610Cfg.getCustomStyle() != 0) {
				//自定义样式
				if (isNeedRecord) {
					Statistics.upSubPageShow(context, "5", String.valueOf(subscribeParams.scene.getId()
							+ (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam())), "2." + abBean610Cfg.getCustomStyle(), mCfgType, "");
				}
			} else {
				//本地Lib样式
				if (isNeedRecord) {
					Statistics.upSubPageShow(context, "5", String.valueOf(subscribeParams.scene.getId()
							+ (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam())), "1." + abBean610Cfg.getShowStyle(), mCfgType, "");
				}
			}
			return null;
		}

		return showData;
	}

	/**
	 * Installs the payment statistics hooks, creates the shared BillingManager, registers the
	 * purchase-success handler and re-uploads stored purchase records. runnable, when given, runs
	 * once billing setup finishes; parseSkuTypeMap relies on this.
	 */
	private void initBillingManager(final Context context, String gpBillingBse64PublicKey, final Runnable runnable){
		BillingManager.setStatistic59(new Statistics59Interface() {
			@Override
			public void uploadGpPayClick(Context context, String subscribeId, String subscribeEmail, String skuType) {
				Statistc59.uploadGpPayClick(context, subscribeId, subscribeEmail, skuType);
			}

			@Override
			public void uploadGpPaySuccess(Context context, String subscribeId, String subscribeEmail, String skuType) {
				Statistc59.uploadGpPaySuccess(context, subscribeId, subscribeEmail, skuType);
			}

			@Override
			public void uploadPayCheckSuccess(Context context, String subscribeId, String subscribeEmail, String skuType) {
				Statistc59.uploadPayCheckSuccess(context, subscribeId, subscribeEmail, skuType);
			}
		});
		mBillingManager = new BillingManager(context, gpBillingBse64PublicKey,
				new Billing.BillingUpdatesListener() {
				@Override
				public void onBillingClientSetupFinished() {
					Logger.i("onBillingClientSetupFinished");
					if(runnable != null){
						runnable.run();
					}
				}

				@Override
				public void onConsumeFinished(String token, StatusCode responseCode) {
					Logger.i("onConsumeFinished");
				}

				@Override
				public void onPurchasesUpdated(PurchasesResult result) {
					Logger.i("onPurchasesUpdated");
				}

				@Override
				public void onQueryPurchasesFinished(PurchasesResult result) {
					Logger.i("onQueryPurchasesFinished");
					// Each owned purchase whose type is cached is reported as found ("1"), with
					// second field "2" for non-renewing and "1" for auto-renewing; SKUs missing
					// from SkuTypeMap are skipped.
					if (result.getPurchasesList() != null) {
						for (Purchase purchase : result.getPurchasesList()) {
							String skuType = getSkuTypeByCache(purchase.getSku());
							if (skuType.equals("")) {
								continue;
							}
							// 一次性
							if (!purchase.isAutoRenewing()) {
								Statistics.upOrderQuery(context, "1", "2",
										purchase.getSku(), purchase.getOrderId(), skuType);
							}
							// 订阅
							else {
								Statistics.upOrderQuery(context, "1", "1",
										purchase.getSku(), purchase.getOrderId(), skuType);
							}
						}
					}
					// Each SKU of the current price list absent from the result is reported as not
					// found ("2"), with its cached type or "".
					for (String skuId : mSkuList) {
						boolean match = false;
						if (result.getPurchasesList() != null) {
							for (Purchase purchase : result.getPurchasesList()) {
								if (skuId.equals(purchase.getSku())) {
									match = true;
									break;
								}
							}
						}
						if (!match) {
							Statistics.upOrderQuery(context, "2", "2", skuId,
									null, getSkuTypeByCache(skuId));
						}
					}
				}
			});
		BillingManager.setBillingSucceed(new BillingSucceedInterface() {
			@Override
			public void billingCallback(List<Purchase> purchasesList) {
				// Each successful purchase is stored with mUserId and then uploaded; storing first
				// keeps a record for the startup re-upload below.
				if (purchasesList != null && purchasesList.size() > 0) {
					Logger.i("BillingSucceed billingCallback purchasesList size:" + purchasesList.size());
					for (Purchase purchase : purchasesList) {
						SubscribeInfo subscribeInfo = new SubscribeInfo();
						subscribeInfo.setOrderId(purchase.getOrderId());
						subscribeInfo.setPackageName(purchase.getPackageName());
						subscribeInfo.setToken(purchase.getPurchaseToken());
						subscribeInfo.setProductId(purchase.getSku());
						subscribeInfo.setUserId(mUserId);
						SubscribeDaoManager.getInstance(context).insert(subscribeInfo);
						new SubscribeInfoUpload(mContext).startSubscribeInfoUpload(subscribeInfo);
						Logger.i("BillingSucceed startSubscribeInfoUpload purchase infos:" + purchase.toString());
					}
				}
			}
		});
		// At setup every stored record is uploaded again, so records from earlier runs get another
		// upload attempt.
		List<SubscribeInfo> infoList = SubscribeDaoManager.getInstance(context).queryAll();
		Logger.i("SubscribeDaoManager queryAll list size:" + infoList.size());
		if (infoList != null && infoList.size() > 0) {
			for (int i = 0; i < infoList.size(); i++) {
				new SubscribeInfoUpload(mContext).startSubscribeInfoUpload(infoList.get(i));
				Logger.i("SubscribeDaoManager queryAll list item id:" + infoList.get(i).getId());
			}
		}
	}

	/**
	 * Unparsable text, including null, becomes 0; showSubscribeScene treats 0 as no scene, e.g.
	 * "abc" gives 0 and no page.
	 */
	private int parseInt(String str) {
		int result;
		try {
			result = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			result = 0;
		}
		return result;
	}

	/**
	 * 关闭空Activity
	 *
	 * @param context
	 */
	public void finishEmptyActivity(Context context) {
		// Sent through the Application context; nothing is sent when resolveApplication finds no
		// Application.
		Intent intent = new Intent();
		intent.setAction("com.cs.bd.subscribe.activity.EXIT_APP");
		Application application = resolveApplication(context);
		if (application != null) {
			application.getApplicationContext().sendBroadcast(intent);
		}
	}

	public BillingManager getBillingManager() {
		return mBillingManager;
	}

	/**
	 * A usable fresh id is cached in LocalConfig; "UnableRetrieved" or empty falls back to the
	 * last cached id.
	 */
	public String getGoogleAdvertisingId() {
		String advertisingId = mGAId.getAdvertisingId();
		if ("UnableRetrieved".equals(advertisingId) || Logger.isEmpty(advertisingId)) {
			advertisingId = mLocalConfig.getGoogleAdvertisingId();
		} else {
			mLocalConfig.setGoogleAdvertisingId(advertisingId);
		}
		return advertisingId;
	}

	public String getGpBillingBse64PublicKey() {
		return mGpBillingBse64PublicKey;
	}

	public LocalConfig getLocalConfig() {
		return mLocalConfig;
	}

	public Product getProduct() {
		return mProduct;
	}

	/**
	 * Builds "type-sku" entries joined by "#": with the map, subs gives "1-", inapp "2-", and
	 * uncached SKUs add nothing but keep their separator, e.g. a subs, b unknown, c inapp gives
	 * "1-a##2-c". An empty map gives "0-" for every SKU; a result with only separators or nothing
	 * becomes "-1".
	 */
	public String getSkuMsg(SubscribeData data) {
		List<String> skuList;
		String skuMsg;
		if(SkuTypeMap != null && !SkuTypeMap.isEmpty()){
			skuList = new ArrayList<>();
			for (SubscribeData.SubscribeItem item : data.getSubscribeItems()) {
				skuList.add(item.getSubscribeId());
			}
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < skuList.size(); i++) {
				String sku = skuList.get(i);
				if(SkuTypeMap.containsKey(sku)){
					String type = SkuTypeMap.get(sku);
					if("subs".equals(type)){
						builder.append("1-");
						builder.append(sku);
					}else if("inapp".equals(type)){
						builder.append("2-");
						builder.append(sku);
					}
				}
				if (i != skuList.size() - 1) {
					builder.append("#");
				}
			}
			skuMsg = builder.toString().replaceAll("#", "").equals("") ? "-1" : builder.toString();
		}else{
			skuList = new ArrayList<>();
			for (SubscribeData.SubscribeItem item : data.getSubscribeItems()) {
				skuList.add(item.getSubscribeId());
			}
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < skuList.size(); i++) {
				String sku = skuList.get(i);
				builder.append("0-");
				builder.append(sku);
				if (i != skuList.size() - 1) {
					builder.append("#");
				}
			}
			skuMsg = builder.toString().replaceAll("#", "").equals("") ? "-1" : builder.toString();
		}

		return skuMsg;
	}

	/**
	 * 获取sku对应的类型 （subs vs inapp）
	 *
	 * @param skuId
	 * @return
	 */
	public String getSkuTypeByCache(String skuId) {
		// Returns "1" for subs, "2" for inapp and "" for an uncached SKU or empty map; the
		// order-query callback skips "".
		Logger.e("getSkuTypeByCache ->" + skuId + " : " + SkuTypeMap.toString());
		String type = "";
		if(SkuTypeMap != null && !SkuTypeMap.isEmpty()){
			if(SkuTypeMap.containsKey(skuId)){
				String skuType = SkuTypeMap.get(skuId);
				if("subs".equals(skuType)){
					type = "1";
				}else if("inapp".equals(skuType)){
					type = "2";
				}
			}
		}
		return type;
	}

	/**
	 * Same lookup and data building as launchSubscribe but without statistics, returning the data
	 * and event for a custom style instead of showing it; the SDK style, and data that fails to
	 * build, give null. A fallback inside getSubscribeAbConfig can still call launchSubscribe.
	 */
	public SyncSubscribeData getSyncSubscribeData(Context context, SubscribeParams subscribeParams) {

		SAbBean610.AbBean610Cfg abGridPageCfg = getSubscribeAbConfig(context, subscribeParams, false);

		if (abGridPageCfg == null) {
			return null;
		} else {
			mSkuList.clear();
			for (SAbBean610.PriceBean bean : abGridPageCfg.getPriceList()) {
				mSkuList.add(bean.getSubscribeId());
			}
			SubscribeData subscribeData =
					getSubscribeData(context, abGridPageCfg, subscribeParams.supportServices, subscribeParams, false);
			if (subscribeData == null) {
				return null;
			}
			if (abGridPageCfg.getCustomStyle() != 0) {
				SyncSubscribeData syncSubscribeData = new SyncSubscribeData();
				syncSubscribeData.setCustomStyle(abGridPageCfg.getCustomStyle());
				syncSubscribeData.setSubscribeData(subscribeData);
				syncSubscribeData.setICustomEvent(getCustomEvent(context, abGridPageCfg, subscribeData));
				return syncSubscribeData;
			} else {
				//走Sdk本地样式不需要 同步调用
				return null;
			}
		}
	}

	public boolean hadInit() {
		return mHadInited;
	}


	/**
	 * Preloads full-screen ads: collects the distinct interface values of the ad configs, and if
	 * the trimmed launchSource is one of them, loads an ad for each non-zero module id whose
	 * helper has no cached ad and allows loading.
	 */
	public void hanldeAdLoad(final Context context, String launchSource) {
		Logger.d("************************ ");
		List<SAbBean634.AbBean634Cfg> list = SAbBean634.getInstance(context).getCfgs();

		if (list == null || list.size() == 0) {
			return;
		}
		Logger.e("onActivityCreated ab634配置的集合大小-> " + list.size());
		//需要判断广告有无缓存的接口集合
		List<String> needJudgeInterface = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			String cfgInterface = list.get(i).getInterface1();
			if (!needJudgeInterface.contains(cfgInterface)) {
				needJudgeInterface.add(cfgInterface);
			}
		}
		// 判断该广告接口有无缓存
		Logger.e("onActivityCreated 是否需要判断广告有无缓存-> " + (needJudgeInterface.contains(launchSource.trim())));
		if (needJudgeInterface.contains(launchSource.trim())) {
			FullScreenAdController fullScreenAdController = FullScreenAdController.getInstance(context);
			Set<Integer> ids = SAbBean634.getInstance(context).getAdModuleIdSet();
			if(ids == null || ids.size() == 0){
				return ;
			}
			Logger.e("广告模块ID集合大小:" + ids.size());
			for (int moduleId : ids) {
				// Module id 0 is skipped and no helper is built for it.
				if (moduleId == 0) {
					continue;
				}
				FullScreenAdHelper helper = fullScreenAdController.getmHelper(moduleId);
				// A helper is built for modules the controller does not yet know, so the first
				// call for a module creates it.
				if (helper == null) {
					helper = fullScreenAdController.buildFullScreenHelper(moduleId);
				}
				Logger.e("helper-> " + helper + ";moduleId-->" + moduleId +
						";helper.getAdWrapper()-->" + helper.getAdWrapper());
				// 广告没有缓存需要请求
				boolean couldRequestAd = helper.getAdWrapper() == null ? true : false;
				if (couldRequestAd) {
					Logger.e("onActivityCreated 当前广告无缓存需要请求并缓存广告 AdWrapper-->" + helper.getAdWrapper());
					// 请求缓存
					if (helper.allowLoad()) {
						helper.loadAd();
						Logger.e("helper.loadAd() ");
					}
				}else {
					Logger.e("onActivityCreated 当前广告已有缓存 无须请求缓存！");
				}
			}
		}
	}

	/**
	 * Every call stores the client info and records an init event under the instance lock; only
	 * the first call schedules alarms, creates billing and registers the network receiver.
	 */
	void init(ClientInfo clientInfo) {
		synchronized (SubscribeManager.this) {
			UtmSrcInfo utmSrcInfo = clientInfo.utmSrcInfo;
			mLocalConfig.setUtmSource(utmSrcInfo);
			mLocalConfig.setInstallTimeStamp(clientInfo.installTimeStamp);
			mLocalConfig.setIsUpgrade(clientInfo.isUpgrade);
			mIsTestServer = clientInfo.isTestServer;
			mGpBillingBse64PublicKey = clientInfo.gpBillingBse64PublicKey;
			mUserId = clientInfo.isUserId;

			Statistics.upSdkInit(mContext);

			if (hadInit()) {
				Logger.i("Sdk already init, ignore this time, but params will be updated! ", clientInfo.toString());
			} else {
				mHadInited = true;
				Logger.i("Sdk init... ", clientInfo.toString());

				//每8小时重新请求一次AB配置
				CustomAlarmManager.getInstance(mContext).getAlarm("SubscribeSdk").cancelAarm(1);
				// Alarm 1 refetches the A/B configs immediately and then every 8 * 3600 * 1000 =
				// 28,800,000 ms; that is 600,000 ms (10 minutes) past the 28,200,000 ms staleness
				// window, so cached data counts as stale before each refetch.
				CustomAlarmManager.getInstance(mContext).getAlarm("SubscribeSdk")
						.alarmRepeat(1, 0, 8 * 3600 * 1000, true, new CustomAlarm.OnAlarmListener() {
							@Override
							public void onAlarm(int requestAlarmId) {
								Logger.i("onAlarm - Ab cache");
								new SubscribeAbTestRequest(mContext).startRequest();
								new AbTestRequest(mContext).startRequest();
							}
						});
				// Created before alarm 2 is scheduled, so the order query below finds
				// mBillingManager set.
				initBillingManager(mContext, mGpBillingBse64PublicKey, null);
				//初始化广播
				NetWorkStateReceiver.getInstance(mContext);
				// Cancel the original alarm task, avoid repeated creation due to multiple calls by users
				CustomAlarmManager.getInstance(mContext).getAlarm("SubscribeSdk").cancelAarm(2);
				// Alarm 2 first fires after 8 hours and then repeats every 8 hours, querying owned
				// purchases through the shared manager's listener.
				CustomAlarmManager.getInstance(mContext).getAlarm("SubscribeSdk").alarmRepeat(2, 8 * 3600 * 1000,
						8 * 3600 * 1000, true, new CustomAlarm.OnAlarmListener() {
					@Override
					public void onAlarm(int repeatId) {
						Logger.i("onAlarm - query order");
						mBillingManager.queryPurchases();
					}
				});
				Logger.i("Sdk init finish");
			}
		}
	}

	/**
	 * 是否使用的平台测试服
	 */
	public boolean isTestServer() {
		return mIsTestServer;
	}

	/**
	 * Resolves the config, records its SKUs in mSkuList and builds the data; null data retries
	 * once with LocalData, since the retry sets that strategy first. A custom style uses the
	 * scene's client UI when present, and otherwise the official style activity, which reports
	 * OFFICIAL_STYLE_UNAVAILABLE if its classes are missing.
	 */
	void launchSubscribe(final Context context, SubscribeParams subscribeParams) {
		SAbBean610.AbBean610Cfg abGridPageCfg = getSubscribeAbConfig(context, subscribeParams, true);
		if (abGridPageCfg == null) {
			return;
		} else {
			mSkuList.clear();
			for (SAbBean610.PriceBean bean : abGridPageCfg.getPriceList()) {
				mSkuList.add(bean.getSubscribeId());
			}
			SubscribeData subscribeData =
					getSubscribeData(context, abGridPageCfg, subscribeParams.supportServices, subscribeParams, true);
			if (subscribeData == null) {
				if (subscribeParams.configStrategy != SubscribeParams.ConfigStrategy.LocalData) {
					subscribeParams.configStrategy = SubscribeParams.ConfigStrategy.LocalData;
					launchSubscribe(context, subscribeParams);
				}
				return;
			}
			if (abGridPageCfg.getCustomStyle() != 0) {
				// Returns null when the client has no UI for this style, which leads to the
				// official style activity below.
				ICustomUI customUI = subscribeParams.scene.getCustomUI(abGridPageCfg.getCustomStyle());
				if (customUI != null) {
					Logger.i("Use Client Custom Style.");
					customUI.show(subscribeData, getCustomEvent(context, abGridPageCfg, subscribeData));
				} else {
					Logger.i("Client not support Custom Style:" + abGridPageCfg.getCustomStyle() + ",show SDK Local Style.");
					try {
						OfficialScribeStyleProxy.StartOfficialScribeActivity(context,
								subscribeData, subscribeParams, abGridPageCfg.getShowStyle(), mCfgType,
								getGpBillingBse64PublicKey(), mBillingManager);
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
						Logger.e("use Official-Style Subscribe need compile OfficialStyleLibrary.");
						subscribeParams.iSubscribe.onSubscribeFinish(
								new SubscribeStatus(StatusCode.OFFICIAL_STYLE_UNAVAILABLE));
					}
				}
			} else {
				try {
					OfficialScribeStyleProxy.StartOfficialScribeActivity(context,
							subscribeData, subscribeParams, abGridPageCfg.getShowStyle(), mCfgType,
							getGpBillingBse64PublicKey(), mBillingManager);
				} catch (NoClassDefFoundError e) {
					e.printStackTrace();
					Logger.e("use Official-Style Subscribe need compile OfficialStyleLibrary.");
					subscribeParams.iSubscribe.onSubscribeFinish(
							new SubscribeStatus(StatusCode.OFFICIAL_STYLE_UNAVAILABLE));
				}
			}
		}
	}

	/**
	 * LocalData launches at once on the calling thread. Otherwise a background thread polls every
	 * 500 ms until both caches are fresh, loading has finished, or the budget runs out, then
	 * launches on the main thread. Example: 1200 ms checks at 1200, 700 and 200, sleeping 1500 ms
	 * in all; 0 launches without waiting.
	 */
	public void launchSubscribe(final Context context, final SubscribeParams subscribeParams, final long maxWaitingMs) {
		// 本地配置优先
		if (subscribeParams.configStrategy == SubscribeParams.ConfigStrategy.LocalData) {
			launchSubscribe(context, subscribeParams);
			return;
		}
		// 在子线程异步处理，等待在线配置下载完成
		CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				long timeoutMs = maxWaitingMs;
				while (timeoutMs > 0) {
					try {
						// 判断配置是否过期
						boolean isCurrentRequestAbCfgs = false;
						boolean isCurrentRequestSplashCfgs = false;

						LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();
						SharedPreferences sharedPreferences = MPSPImpl.getSharedPreferences(mContext,
								"subscribeSdkCfg", Context.MODE_PRIVATE);
						//超过7小时50分钟 或渠道参数变化 则已过期 需要重新获取
						long last_request_ab_time = sharedPreferences.getLong("SAbBean610_last_request_time", 0);
						String last_ab_data_prams = sharedPreferences.getString("SAbBean_data_prams", "");
						if (System.currentTimeMillis() - last_request_ab_time > 28200000L
								|| !last_ab_data_prams.equals(localConfig.getUtmSource().getBuyChannel()
								+ "&" + localConfig.getUtmSource().getUserFrom())) {
							isCurrentRequestAbCfgs = true;
						}
						long last_request_res_time = sharedPreferences.getLong("SplashResourses_last_request_time", 0);
						String last_res_data_prams = sharedPreferences.getString("SplashResourses_data_prams", "");
						if (System.currentTimeMillis() - last_request_res_time > 28200000L
								|| !last_res_data_prams.equals(localConfig.getUtmSource().getBuyChannel()
								+ "&" + localConfig.getUtmSource().getUserFrom())) {
							isCurrentRequestSplashCfgs = true;
						}

						// Waiting ends when both caches are fresh or loading is no longer flagged;
						// an interrupted sleep skips the decrement and the loop checks again.
						if ((!isCurrentRequestAbCfgs && !isCurrentRequestSplashCfgs) || !isLoadingCfg) {
							timeoutMs = 0;
						} else {
							Thread.sleep(500);
							timeoutMs -= 500;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Posted to the main thread because launchSubscribe can start an Activity or show
				// client UI.
				CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						launchSubscribe(context, subscribeParams);
					}
				});

			}
		});
	}

	/**
	 * Clears the map, then fills it from a "subs" and an "inapp" query of the same SKUs. Without a
	 * manager but after init, the manager is created and the queries run once setup finishes;
	 * before init nothing runs and the map stays empty. A SKU returned by both queries keeps the
	 * type whose callback came last.
	 */
	public void parseSkuTypeMap(final List<String> skuList) {
		SkuTypeMap.clear();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				mBillingManager.querySkuDetailsAsync("subs", skuList,
						new Billing.SkuDetailsResponseListener() {
							@Override
							public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
								if (responseCode != StatusCode.OK) {
									Logger.e("Unsuccessful query for type: subs. Error code: " + responseCode);
								} else if (skuDetailsList != null && skuDetailsList.size() > 0) {
									for (int i = 0; i < skuDetailsList.size(); i++) {
										SkuDetails skuDetails = skuDetailsList.get(i);
										SkuTypeMap.put(skuDetails.getSku(), "subs");
									}

								}
							}
						});
				mBillingManager.querySkuDetailsAsync("inapp", skuList,
						new Billing.SkuDetailsResponseListener() {
							@Override
							public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
								if (responseCode != StatusCode.OK) {
									Logger.e("Unsuccessful query for type: inapp. Error code: " + responseCode);
								} else if (skuDetailsList != null && skuDetailsList.size() > 0) {
									for (int i = 0; i < skuDetailsList.size(); i++) {
										SkuDetails skuDetails = skuDetailsList.get(i);
										SkuTypeMap.put(skuDetails.getSku(), "inapp");
									}

								}
							}
						});
			}
		};
		if(mBillingManager != null){
			runnable.run();
		}else if(hadInit()){
			initBillingManager(mContext, mGpBillingBse64PublicKey, runnable);
		}

	}

	/**
	 * Walks the context chain: returns the context or its application context when either is an
	 * Application, and otherwise continues with the base context of the application context. It
	 * stops with null when the application context is not a ContextWrapper, which includes null.
	 */
	public Application resolveApplication(Context context) {
		Context appContext;
		for (Context ctx = context; ctx != null; ctx = ((ContextWrapper) appContext).getBaseContext()) {
			if (ctx instanceof Application) {
				return (Application) ctx;
			}
			appContext = ctx.getApplicationContext();
			if (appContext instanceof Application) {
				return (Application) appContext;
			}
			if (!(appContext instanceof ContextWrapper)) {
				break;
			}
		}
		return null;
	}

	/**
	 * 显示广告界面
	 */
	public void showAd(final Context context, final int launchModuleId, final String launchSource,  final IHandleIntent intent, int flag) {
		Logger.i("根据配置当前应该展示广告界面");
		// Ad statistics are tagged with the ad config's own test id, not mCfgType.
		final String cfgType = String.valueOf(SAbBean634.getInstance(context).getAbTestId());
		FullScreenAdHelper helper = FullScreenAdController.getInstance(context).getmHelper(launchModuleId);
		if (helper != null) {
			// When the helper allows showing, the empty activity is started and the ad is shown. A
			// shown ad records state "1"; a failed ad continues the caller's intent, closes the
			// empty activity and records "2".
			if (helper.allowShow()) {
				EmptyActivity.startEmptyActivity(context, intent, false);
				helper.showAdmobIfHave(flag, new IAdvertResultListener() {
					@Override
					public void onAdShow(String realMoudleId) {
						// 埋点
						Statistics.upAdPageShow(context, "1", String.valueOf(launchModuleId + "_" + launchSource), cfgType, realMoudleId);
					}

					@Override
					public void onAdFail(String realMoudleId) {
						if (intent != null) {
							intent.hanldeIntent();
						}
						finishEmptyActivity(context);
						// 埋点
						Statistics.upAdPageShow(context, "2", String.valueOf(launchModuleId + "_" + launchSource), cfgType, realMoudleId);
					}
				});
			} else {
				// 埋点
				Statistics.upAdPageShow(context, "2", String.valueOf(launchModuleId + "_" + launchSource), cfgType, helper.getmCurrentRealAdId());
				Logger.d("要展示的广告为:" + null);
				Toast.makeText(context, "广告为空！！", Toast.LENGTH_LONG).show();
				if (intent != null) {
					intent.hanldeIntent();
				}
			}
		} else {
			// An unknown module records "2" with an empty ad id and continues the caller's intent.
			Statistics.upAdPageShow(context, "2", String.valueOf(launchModuleId + "_" + launchSource), cfgType, "");
			Logger.w("该广告模块ID不存在为0");
			if (intent != null) {
				intent.hanldeIntent();
			}
		}
	}

	public void showSubscribeScene(String sceneId, final Context context, final int cfgId, final IHandleIntent intent, final CustomeStyleScene scene) {
		Logger.e("根据配置当前应该展示订阅界面");
		// Non-numeric ids parse to 0 and skip the page the same way as an explicit 0.
		final int mSceneId = parseInt(sceneId);
		if (mSceneId == 0) {
			// 场景为0 不弹出
			Logger.e("订阅场景为0 则不弹出");
			if (intent != null) {
				intent.hanldeIntent();
			}
			return;
		}

		EmptyActivity.startEmptyActivity(context, intent, true);
		Logger.i("sceneId:" + mSceneId);
		// Stored in the field so the anonymous getCustomUI can hand this same Scene to the
		// client's CustomeStyleScene.
		mScene = new Scene(mSceneId) {
			@Override
			public ICustomUI getCustomUI(final int styleId) {
				Logger.i("getCustomUI:" + styleId);
				ICustomUI customUI = null;
				// With no client UI for the style, null is returned. launchSubscribe then falls
				// back to the SDK style, whose finish continues the original intent.
				if (scene == null || scene.getCustomUI(styleId, mScene) == null) {
					return null;
				} else {
					// The wrapper records the subscribe time and count for cfgId only when the
					// client UI is actually shown.
					customUI = new ICustomUI() {
						@Override
						public void show(SubscribeData subscribeData, ICustomEvent iCustomEvent) {
							Logger.i("使用客户端自定义样式" + styleId);
							scene.getCustomUI(styleId, mScene).show(subscribeData, iCustomEvent);
							AbController.saveSubscribeTimeAndCount(context, cfgId);
						}
					};
				}
				return customUI;
			}
		};
		SubscribeParams subscribeParams = SubscribeParams.newBuilder()
				.userAgreementUri(null)
				.scene(mScene)
				.setListener(new ISubscribe() {
					@Override
					public void onSubscribeFinish(SubscribeStatus subscribeStatus) {
						StatusCode code = subscribeStatus.getStatusCode();
						// Error codes mean no page appeared, so the caller's intent continues at
						// once. Other codes record time and count, and continue the intent only
						// for OK, user closed or user canceled.
						if (code == StatusCode.CUSTOM_SENCE_CONFIG_NOT_FOUND || code == StatusCode.SUBSCRIBE_SWITCH_IS_COLOSE
								|| code == StatusCode.INVALID_PARAM || code == StatusCode.SDK_NOT_INIT
								|| code == StatusCode.SUBSCRIBE_DATA_IS_NULL) {
							Logger.i("订阅异常情况:" + code.msg);
							if (intent != null) {
								intent.hanldeIntent();
							}
						} else {
							Logger.i("订阅正常展示情况:" + code.msg);
							AbController.saveSubscribeTimeAndCount(context, cfgId);
							if (code == StatusCode.OK || code == StatusCode.USER_CLOSED_SUBSCRIBE
									|| code == StatusCode.USER_CANCELED) {
								// 支付完成、关闭或取消后继续原流程
								if (intent != null) {
									intent.hanldeIntent();
								}
							}
						}

						Logger.i("onSubscribeFinish statusCode" + subscribeStatus.getStatusCode());
						Toast.makeText(context, "订阅状态：" + subscribeStatus.getStatusCode().msg, Toast.LENGTH_SHORT).show();
					}
				}).build();
		launchSubscribe(context, subscribeParams);
	}


	/**
	 * Gathers the distinct subscribe ids of every price in every loaded config, in first-seen
	 * order, and refreshes SkuTypeMap only if any exist; with no ids the existing map is left
	 * untouched, since parseSkuTypeMap would clear it.
	 */
	public void upDataSkuTypeMap() {
		List<String> skuList = new ArrayList<>();
		List<SAbBean610.AbBean610Cfg> list = SAbBean610.getInstance(mContext).getCfgs();
		for(SAbBean610.AbBean610Cfg aBean610Cfg : list){
			for(SAbBean610.PriceBean priceBean : aBean610Cfg.getPriceList()){
				if(!skuList.contains(priceBean.getSubscribeId())){
					skuList.add(priceBean.getSubscribeId());
				}
			}
		}
		if(skuList.size() > 0){
			Logger.i("parseSkuTypeMap: " + skuList.toString());
			parseSkuTypeMap(skuList);
		}

	}
}
