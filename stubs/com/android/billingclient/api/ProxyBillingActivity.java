/*
 * Stand-in for Play Billing's com.android.billingclient.api.ProxyBillingActivity: the activity the
 * store dialog opens in (only its class is named).
 */
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
