/*
 * Opens the official-style SubscribeActivity from any context. The subscription data, parameters,
 * public key, billing manager and two statistics adapters are handed over through static setters
 * on SubscribeActivity. Only the show style and config type travel in the intent extras. The
 * setters all run before startActivity, so every value is set before the launch is requested.
 */
package com.cs.bd.subscribe;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.officialstyle.activity.SubscribeActivity;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.statistic.StatisticsInterface;
import com.cs.bd.subscribe.statistic.Statistics59Interface;
import com.cs.bd.subscribe.statistic.pay.Statistc59;

public class OfficialScribeStyleProxy{

	public static void StartOfficialScribeActivity(Context context,
	                                               SubscribeData subscribeData,
	                                               SubscribeParams subscribeParams,
	                                               int showStyle,
	                                               String cfgType,
	                                               String publicKey,
	                                               BillingManager billingManager) throws NoClassDefFoundError {

		SubscribeActivity.setSubscribeData(subscribeData);
		SubscribeActivity.setSubscribeParams(subscribeParams);
		SubscribeActivity.setPublicKey(publicKey);
		SubscribeActivity.setBillingManager(billingManager);
		// Each of the five interface methods forwards its arguments unchanged, in the same order,
		// to the static method of the same name in Statistics.
		SubscribeActivity.setStatistic(new StatisticsInterface() {
			@Override
			public void upBtClick(Context context, String productId, String pageId, String skuType, String oldSkuType, String ext) {
				Statistics.upBtClick(context, productId, pageId, skuType, oldSkuType, ext);
			}

			@Override
			public void upSubPageShow(Context context, String productId, String pageId, String skuType, String oldSkuType, String ext) {
				Statistics.upSubPageShow(context, productId, pageId, skuType, oldSkuType, ext);
			}

			@Override
			public void upSubPageClose(Context context, String productId, String pageId, String skuType, String oldSkuType, String ext) {
				Statistics.upSubPageClose(context, productId, pageId, skuType, oldSkuType, ext);
			}

			@Override
			public void upOrderQuery(Context context, String productId, String state, String successFlag, String failReason, String purchaseToken) {
				Statistics.upOrderQuery(context, productId, state, successFlag, failReason, purchaseToken);
			}

			@Override
			public void upPayState(Context context, String stateFlag, String payFlag, String fromPage, String productId, String skuType, String oldSkuType, String purchaseToken, String payScene) {
				Statistics.upPayState(context, stateFlag, payFlag, fromPage, productId, skuType, oldSkuType, purchaseToken, payScene);
			}
		});
		// The sequence-59 payment statistics follow the same pattern: each of the three methods is
		// a direct call into Statistc59 with the same arguments.
		SubscribeActivity.setStatistic59(new Statistics59Interface() {
			@Override
			public void uploadGpPayClick(final Context context, final String statistic59PageFlag, final String payFlag, final String payScene) {
				Statistc59.uploadGpPayClick(context, statistic59PageFlag, payFlag, payScene);
			}

			@Override
			public void uploadGpPaySuccess(final Context context, final String format, final String purchaseToken, final String payScene) {
				Statistc59.uploadGpPaySuccess(context, format, purchaseToken, payScene);
			}

			@Override
			public void uploadPayCheckSuccess(final Context context, final String format, final String purchaseToken, final String payScene) {
				Statistc59.uploadPayCheckSuccess(context, format, purchaseToken, payScene);
			}
		});
		Intent intent = new Intent(context, SubscribeActivity.class);
		intent.putExtra("showStyle", showStyle);
		intent.putExtra("cfgType", cfgType);
		// The new-task flag lets the activity start from a non-Activity context such as the
		// application context, which Android otherwise rejects.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


}
