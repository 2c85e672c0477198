/*
 * Stand-in for MoPub's com.mopub.mobileads.RewardedMraidActivity: an activity MoPub shows ads in (only its class is
 * named).
 */
package com.mopub.mobileads;

import android.app.Activity;

public class RewardedMraidActivity extends Activity {
}
