/*
 * Stand-in for MoPub's com.mopub.nativeads.NativeAd: a placeholder native ad, bound to and cleared
 * from a view.
 */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    private View mView;

    public void prepare(View view) {
        mView = view;
    }

    public void clear(View view) {
        if (mView == view) {
            mView = null;
        }
    }

    public void destroy() {
        mView = null;
    }
}
