/*
 * Stand-in for MoPub's com.mopub.mobileads.MoPubView: a placeholder banner view ("Ad" box) that
 * loads without network traffic (or fails without an ad unit id) and reports a click on it.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStub;

public class MoPubView extends FrameLayout {
    private String mAdUnitId;
    private BannerAdListener mListener;

    public MoPubView(Context context) {
        super(context);
        AdStub.fill(this, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onBannerClicked(MoPubView.this);
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (AdStub.isEmpty(mAdUnitId)) {
                    mListener.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    mListener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }

    /**
     * Ignored here, since this stub never refreshes; MoPub's banner reloads on a timer while
     * autorefresh is on.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void destroy() {
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);
    }
}
