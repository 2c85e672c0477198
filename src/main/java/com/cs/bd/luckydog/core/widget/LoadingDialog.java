package com.cs.bd.luckydog.core.widget;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.async.Indicator;

/**
 * A spinner over the screen while a task runs; it cannot be dismissed by the user.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull ActivityProxy proxy) {
        super(proxy, R.style.FullScreenDialog);
        setContentView(R.layout.layout_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows this dialog while the task it is given to runs.
     */
    public Indicator asIndicator() {
        return new Indicator() {
            @Override
            public void show() {
                if (!mHost.getActivity().isFinishing()) {
                    LoadingDialog.this.show();
                }
            }

            @Override
            public void hide() {
                dismiss();
            }

            @Override
            public boolean isShowing() {
                return LoadingDialog.this.isShowing();
            }
        };
    }
}
