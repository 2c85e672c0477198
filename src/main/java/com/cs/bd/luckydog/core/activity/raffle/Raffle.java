package com.cs.bd.luckydog.core.activity.raffle;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.bean.WinAward;

/**
 * One scratch card: the main grid's images in their order, the image to match and the awards.
 */
public class Raffle {

    /**
     * The award of the main grid, null when the grid loses.
     */
    @Nullable
    public final WinAward mAward;
    @DrawableRes
    public final int mHitDrawable;
    /**
     * Image of each grid cell, row by row.
     */
    public final int[] mImgSort;
    public final WinAward mBonus;

    public Raffle(@Nullable WinAward award, @DrawableRes int hitIconRes, int[] grids, WinAward bonus) {
        mAward = award;
        mHitDrawable = hitIconRes;
        mImgSort = grids;
        mBonus = bonus;
    }
}
