/*
 * Supplies winner lines from a string resource to the flipper, cycling through them in order
 * without end.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.content.Context;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.AutoViewFlipper;

public class WinnerInformFactory implements AutoViewFlipper.ItemFactory {

    private String[] mWinnerArray;
    private int mCurIndex = 0;

    private WinnerInformFactory(Context context) {
        mWinnerArray = context.getResources().getStringArray(R.array.winner_info_list);
    }

    public static WinnerInformFactory get(Context context) {
        return new WinnerInformFactory(context);
    }

    @Override
    public String getNextItem() {
        // Wraps before reading so the index stays in range; with three entries the calls return
        // items 0, 1, 2, 0 and so on.
        mCurIndex %= mWinnerArray.length;
        return mWinnerArray[mCurIndex++];
    }

}
