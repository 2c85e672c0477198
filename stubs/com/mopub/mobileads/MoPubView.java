/*
 * Stand-in for MoPub's com.mopub.mobileads.MoPubView: a placeholder banner view ("Ad" box).
 */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStub;

public class MoPubView extends FrameLayout {
    public MoPubView(Context context) {
        super(context);
        AdStub.fill(this, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void destroy() {
        removeAllViews();
    }
}
