package com.cs.bd.luckydog.core.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch, so nothing under the view gets it.
 */
public class NoTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
