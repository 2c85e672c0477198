/*
 * Sets up the default slot flow, which starts at ReloadSlotState with ReadySlotState passed on,
 * and adds statistics uploads to the base behaviour: clicks on the action button and every close
 * are reported with the current style.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.view.View;

import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.statistic.Statistics;

public class DefaultSlotStrategy extends AbsSlotStateStrategy {
    public static final String TAG = "DefaultSlotStrategy";

    public DefaultSlotStrategy() {
        super(TAG, ReloadSlotState.class, ReadySlotState.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the action button is counted; other views get just the base click handling.
        if(v == getActionButton()) {
            Statistics.uploadClickPopupWindow(getActivity(), getCurrentStyle());
        }
    }

    @Override
    protected void onClose(String from) {
        super.onClose(from);
        Statistics.uploadClosePopupWindow(getActivity(), getCurrentStyle(), from);
    }
}
