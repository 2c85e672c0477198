/*
 * Stand-in for Criteo's old com.criteo.view.CriteoNativeAd: a placeholder native ad view (see
 * CriteoAdView).
 */
package com.criteo.view;

import android.content.Context;

import com.criteo.Criteo;

public class CriteoNativeAd extends CriteoAdView {
    public CriteoNativeAd(Context context, int zoneId, Criteo.OnCriteoAdListener listener) {
        super(context, Criteo.ADType.NATIVE);
        mZoneId = zoneId;
        mListener = listener;
    }
}
