/*
 * Stand-in for GDT's com.qq.e.ads.nativ.NativeExpressADView: a placeholder express ad ("Ad" box).
 * render() reports success; exposure is reported when the view is attached, and clicks on it.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStub;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener mListener;
    private boolean mExposed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
        AdStub.fill(this, new Runnable() {
            @Override
            public void run() {
                mListener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mExposed) {
            mExposed = true;
            mListener.onADExposure(this);
        }
    }
}
