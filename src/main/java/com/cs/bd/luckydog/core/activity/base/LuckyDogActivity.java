/*
 * Base activity that works around the Android 8.0 (API 26) orientation limit for translucent or
 * floating activities. On that level it applies the orientation fix before the platform's onCreate
 * runs and ignores later orientation requests, then records whether it was rebuilt from saved
 * state.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import flow.frame.activity.SimpleProxyActivity;

public class LuckyDogActivity extends SimpleProxyActivity {
    public final static String TAG = "LuckyDogActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 解决8.0透明Activity不能设置方向问题： 如果是，就去调用OrientationHelper.fixOrientation(this);
        if (Build.VERSION.SDK_INT == 26) {
            if (OrientationHelper.isTranslucentOrFloating(this)) {
                OrientationHelper.fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        // True only when the system restored this instance from saved state; a fresh launch passes
        // null.
        mRecreated = savedInstanceState != null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //在Android 8.0系统中，透明Activity不设置方向
        if (Build.VERSION.SDK_INT == 26) {
            if (OrientationHelper.isTranslucentOrFloating(this)) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}
