/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTNativeExpressAd: a placeholder express ad.
 * render() reports success; it reports its show when its view is attached or shown as an
 * interaction ad (a dialog that closes again at once), and clicks on the view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

import adstub.AdStub;

public class TTNativeExpressAd {
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final NativeExpressView mExpressView;
    private Dialog mDialog;
    private ExpressAdInteractionListener mListener;
    private boolean mShown;

    TTNativeExpressAd(Context context) {
        mExpressView = new NativeExpressView(context, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdClicked(mExpressView, INTERACTION_TYPE_BROWSER);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                reportShow();
            }
        });
    }

    private void reportShow() {
        if (!mShown && mListener != null) {
            mShown = true;
            mListener.onAdShow(mExpressView, INTERACTION_TYPE_BROWSER);
        }
    }

    /**
     * Ignores the interval here, unlike Pangle, which rotates banner ads by it.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Always posts onRenderSuccess here and never onRenderFail, unlike Pangle's real rendering.
     */
    public void render() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRenderSuccess(mExpressView, mExpressView.getWidth(), mExpressView.getHeight());
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (mExpressView.getParent() != null) {
            ((ViewGroup) mExpressView.getParent()).removeView(mExpressView);
        }
        mDialog = new Dialog(activity);
        mDialog.setContentView(mExpressView);
        mDialog.show();
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                reportShow();
                // The dialog is dismissed at once here, while Pangle's interaction ad stays up
                // until the user closes it.
                mDialog.dismiss();
            }
        });
    }

    public void destroy() {
        mListener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
