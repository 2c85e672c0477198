/*
 * Full-screen dialog that offers a choice between leaving and retrying. Callers attach callbacks
 * through the chained doOnLeave and doOnRetry setters before showing it. Clicking either button
 * runs the matching callback and then dismisses the dialog. Touch-outside and cancel are both
 * turned off, so a button is the only way out.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class AskGiveDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = "AskGiveDialog";

    private Callback<Void> onLeave, onRetry;
    private LuckyFontTextView mLeave;
    private LuckyFontTextView mRetry;

    public AskGiveDialog(@NonNull ActivityProxy activity) {
        super(activity, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_retry_or_leave, null);

        mLeave = view.findViewById(R.id.bt_leave);
        mRetry = view.findViewById(R.id.bt_retry);

        onKeyListener();
        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        // Sizing the content to the display's pixel width and height makes the layout fill the
        // whole screen instead of wrapping its content.
        setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mLeave.setOnClickListener(this);
        mRetry.setOnClickListener(this);
    }

    /**
     * Returning false leaves every key unconsumed, but because the dialog is not cancelable, back
     * still does not close it.
     */
    private void onKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    public AskGiveDialog doOnLeave(Callback<Void> onLeave) {
        this.onLeave = onLeave;
        return this;
    }

    public AskGiveDialog doOnRetry(Callback<Void> onRetry) {
        this.onRetry = onRetry;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and dismiss runs after the callback whichever button was
        // pressed.
        if (v == mLeave) {
            SimpleCallback.call(onLeave);
        } else if (v == mRetry) {
            SimpleCallback.call(onRetry);
        }
        dismiss();
    }
}
