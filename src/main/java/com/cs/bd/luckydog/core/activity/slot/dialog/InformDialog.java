/*
 * Full-screen notice with one continue button; clicking it or pressing back runs the onExit
 * callback and dismisses the dialog. The callback is attached through the chained onExit setter
 * and can be replaced at any time before a click.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class InformDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = "InformDialog";

    private Button mContinue;

    public InformDialog(@NonNull ActivityProxy activity) {
        super(activity, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.layout_gift_card_continue, null);

        mContinue = view.findViewById(R.id.tv_btn);
        mContinue.setOnClickListener(this);

        setKeyCodeBackListener();
        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
    }

    /**
     * 监听手机返回键,触发退出回调并关闭弹窗
     */
    private void setKeyCodeBackListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed here, so the exit callback runs and the dialog closes instead
                // of taking the default cancel path.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SimpleCallback.call(onExit);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the continue button is registered with this listener, so the check always passes;
        // dismiss sits outside it anyway.
        if (v == mContinue) {
            SimpleCallback.call(onExit);
        }
        dismiss();
    }

    /**
     * This field is read when the event happens, so the last callback set is the one that runs.
     */
    Callback<Void> onExit;

    public InformDialog onExit(Callback<Void> callback) {
        onExit = callback;
        return this;
    }
}
