/*
 * A full-screen dialog that shows a sample redeem photo and closes on a tap anywhere on it.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

/**
 * Shows what a winner's photo for a redeem should look like; a tap closes it.
 */
public class PhotoExampleDialog extends BaseDialog implements View.OnClickListener {

    public PhotoExampleDialog(@NonNull ActivityProxy proxy) {
        super(proxy, R.style.FullScreenDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_example, null);
        // The listener is on the root of the inflated layout, so a tap on any part of it closes
        // the dialog.
        view.setOnClickListener(this);
        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        // The content is sized to the display's full pixel width and height, so it fills the
        // screen.
        setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
