/*
 * A full-screen dialog built from a layout with a close view and a retry view. Clicking either
 * view runs the callback set through the chainable doOnClose or doOnRetry, then dismisses the
 * dialog. Touches outside the dialog and cancel requests are turned off, so this class closes it
 * only through those clicks.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class RetryDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = "RetryDialog";
    private View mClose;
    private View mRetry;
    /**
     * Stays null until doOnClose sets it. The click handler passes it to SimpleCallback.call as it
     * is, and onRetry is handled the same way.
     */
    private Callback<Void> onClose;
    private Callback<Void> onRetry;

    public RetryDialog(@NonNull ActivityProxy proxy) {
        super(proxy, R.style.FullScreenDialog);
        @SuppressLint("InflateParams")
        View v = getLayoutInflater().inflate(R.layout.dialog_retry, null);
        mClose = v.findViewById(R.id.bt_close);
        mRetry = v.findViewById(R.id.bt_retry);
        onKeyListener();
        // The root view is sized in pixels to the display of the proxy's resource context, so a
        // 1080x1920 display gives a 1080x1920 content view.
        DisplayMetrics dm = proxy.getResContext().getResources().getDisplayMetrics();
        setContentView(v, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
        // Cancelling is off both for outside touches and for cancel requests such as the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mClose.setOnClickListener(this);
        mRetry.setOnClickListener(this);
    }


    private void onKeyListener() {
        // Key events are not consumed here
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Returns this so the setters can be chained. A later call replaces the earlier callback.
     */
    public RetryDialog doOnClose(Callback<Void> callback) {
        this.onClose = callback;
        return this;
    }

    public RetryDialog doOnRetry(Callback<Void> callback) {
        this.onRetry = callback;
        return this;
    }

    /**
     * The callback runs before dismiss, so the dialog is still showing when it runs. Either button
     * ends in dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v == mClose) {
            SimpleCallback.call(onClose);
        } else if (v == mRetry) {
            SimpleCallback.call(onRetry);
        }
        dismiss();
    }
}
