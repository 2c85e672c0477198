/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.AdSlot: what an ad request asks for.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;
    private int mImgWidth;
    private int mImgHeight;
    private float mExpressWidth;
    private float mExpressHeight;
    private boolean mSupportDeepLink;
    private int mAdCount;
    private String mRewardName;
    private int mRewardAmount;
    private String mUserId;
    private int mOrientation;
    private String mMediaExtra;
    private int mNativeAdType;

    public String getCodeId() {
        return mCodeId;
    }

    public int getImgAcceptedWidth() {
        return mImgWidth;
    }

    public int getImgAcceptedHeight() {
        return mImgHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressHeight;
    }

    public boolean isSupportDeepLink() {
        return mSupportDeepLink;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public String getUserID() {
        return mUserId;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public String getMediaExtra() {
        return mMediaExtra;
    }

    public int getNativeAdType() {
        return mNativeAdType;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgWidth = width;
            mSlot.mImgHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressWidth = width;
            mSlot.mExpressHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            mSlot.mSupportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        public Builder setRewardName(String name) {
            mSlot.mRewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            mSlot.mRewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            mSlot.mUserId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            mSlot.mMediaExtra = extra;
            return this;
        }

        public Builder setNativeAdType(int type) {
            mSlot.mNativeAdType = type;
            return this;
        }

        /**
         * Returns the same slot on every call, so setters used after build change a slot already
         * handed out; Pangle's builder copies its fields into a new AdSlot each time.
         */
        public AdSlot build() {
            return mSlot;
        }
    }
}
