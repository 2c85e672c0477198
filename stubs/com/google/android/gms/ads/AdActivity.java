/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdActivity: the activity a full-screen
 * ad shows in (only its class is named).
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
