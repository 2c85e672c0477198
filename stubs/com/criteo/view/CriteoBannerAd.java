/*
 * Stand-in for Criteo's old com.criteo.view.CriteoBannerAd: a placeholder banner (see CriteoAdView).
 */
package com.criteo.view;

import android.content.Context;

import com.criteo.Criteo;

public class CriteoBannerAd extends CriteoAdView {
    public CriteoBannerAd(Context context) {
        super(context, Criteo.ADType.BANNER);
    }

    public void OnCriteoAdInitialization(Context context, int zoneId, Criteo.OnCriteoAdListener listener) {
        mZoneId = zoneId;
        mListener = listener;
    }
}
