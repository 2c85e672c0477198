package com.cs.bd.luckydog.core.db.earn;

import com.cs.bd.luckydog.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of scratch card (the big-card events), picked by the event's sequence. A card shows
 * its symbol three times on a win; the symbols of the other kinds fill the rest of the grid.
 */
public enum Lottery {
    CHERRY(R.drawable.lucky_cherry),
    SEVEN(R.drawable.lucky_7),
    CHEST(R.drawable.lucky_treasure_chest),
    MONEY(R.drawable.lucky_money);

    public final int mIcon;
    public final int mCover;
    public final int mHitImg;
    public final int mDarkImg;

    Lottery(int symbol) {
        mIcon = symbol;
        mCover = symbol;
        mHitImg = symbol;
        mDarkImg = symbol;
    }

    public static Lottery pick(int sequence) {
        Lottery[] values = values();
        return values[Math.abs(sequence) % values.length];
    }

    /**
     * @return a new list of every kind's dark symbol
     */
    public static List<Integer> getDarkImgList() {
        List<Integer> list = new ArrayList<>();
        for (Lottery lottery : values()) {
            list.add(lottery.mDarkImg);
        }
        return list;
    }

    public int getId() {
        return ordinal();
    }

    public String getTabCategory() {
        return String.valueOf(ordinal() + 1);
    }
}
