/*
 * Stand-in for MoPub's com.mopub.nativeads.NativeAd: a placeholder native ad; binding it to a view
 * and clearing it need nothing.
 */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    public void prepare(View view) {
    }

    public void clear(View view) {
    }

    public void destroy() {
    }
}
