/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView: the view
 * of an express ad, here the "Ad" placeholder.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStub;

public class NativeExpressView extends FrameLayout {
    private final Runnable mOnAttach;

    public NativeExpressView(Context context, Runnable onClick, Runnable onAttach) {
        super(context);
        mOnAttach = onAttach;
        AdStub.fill(this, onClick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mOnAttach.run();
    }
}
