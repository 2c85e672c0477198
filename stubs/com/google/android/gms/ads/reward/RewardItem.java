/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardItem: the reward of a
 * watched video.
 */
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final String mType;
    private final int mAmount;

    RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    @Override
    public String toString() {
        return mAmount + " " + mType;
    }
}
