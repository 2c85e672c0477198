/*
 * Stand-in for GDT's com.qq.e.ads.splash.SplashAD: fetches a placeholder splash ("Ad" box) without
 * network traffic and shows it in the given container: present, exposure, tick, then dismissed.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import adstub.AdStub;

public class SplashAD {
    public SplashAD(Activity activity, final ViewGroup container, View skipView, String appId, final String posId,
                    final SplashADListener listener, int fetchDelay, Map<String, String> tags) {
        final boolean noId = AdStub.isEmpty(appId) || AdStub.isEmpty(posId);
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (noId || container == null) {
                    listener.onNoAD(noId ? AdError.noId() : new AdError(4002, "no container"));
                    return;
                }
                container.addView(AdStub.newView(container.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }));
                // Dismissal follows at once with a tick of 0, unlike GDT, which shows the splash
                // and counts it down first; skipView, fetchDelay and tags are ignored.
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(0);
                listener.onADDismissed();
            }
        });
    }
}
