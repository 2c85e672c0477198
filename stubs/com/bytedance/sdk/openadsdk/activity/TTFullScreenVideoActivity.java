/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity: the
 * activity a full-screen video plays in (only its class is named).
 */
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTFullScreenVideoActivity extends Activity {
}
