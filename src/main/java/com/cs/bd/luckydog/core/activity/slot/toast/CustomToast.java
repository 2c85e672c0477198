/*
 * Keeps one lazily created instance that holds the last toast. Each new message cancels that
 * toast, then shows a short one on the LuckyDogCore host context.
 */
package com.cs.bd.luckydog.core.activity.slot.toast;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;

/**
 * Single shared text toast; a new message replaces the one showing.
 */
public class CustomToast {
    private static CustomToast sInstance;
    private Toast mToast;

    public static CustomToast getInstance() {
        if (sInstance == null) {
            sInstance = new CustomToast();
        }
        return sInstance;
    }

    public void showToast(@StringRes int textRes) {
        // Cancelling first keeps messages from piling up behind one another.
        cancelToast();
        mToast = Toast.makeText(LuckyDogCore.getInstance().getHostContext(), textRes, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showNetErrToast() {
        showToast(R.string.luckydog_net_error);
    }

    public void showAdNotReadyToast() {
        showToast(R.string.luckydog_ad_not_ready);
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            // Clearing the field makes a repeated cancel do nothing.
            mToast = null;
        }
    }
}
