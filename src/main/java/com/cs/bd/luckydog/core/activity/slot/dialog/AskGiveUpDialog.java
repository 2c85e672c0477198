/*
 * Give-up confirmation dialog with leave and stay buttons whose click handling comes entirely from
 * the caller. The back key is swallowed, and no code here dismisses the dialog, so the supplied
 * listeners must close it themselves.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

public class AskGiveUpDialog extends BaseDialog {
    private LuckyFontTextView mLeave;
    private LuckyFontTextView mStay;

    public AskGiveUpDialog(@NonNull ActivityProxy activity) {
        super(activity, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_ask_give_up, null);

        mLeave = view.findViewById(R.id.btn_leave);
        mStay = view.findViewById(R.id.btn_stay);

        onKeyListener();
        // Unlike the sibling dialogs, no explicit layout params are passed here, so the content
        // size comes from the inflated layout.
        setContentView(view);
    }

    private void onKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming back keeps the dialog open whatever its cancelable setting is.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public void setLeaveListener(View.OnClickListener onClickListener) {
        mLeave.setOnClickListener(onClickListener);
    }

    public void setStayListener(View.OnClickListener onClickListener) {
        mStay.setOnClickListener(onClickListener);
    }

}
