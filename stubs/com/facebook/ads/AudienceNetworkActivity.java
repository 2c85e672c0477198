/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkActivity: the activity a
 * full-screen ad shows in (only its class is named).
 */
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
