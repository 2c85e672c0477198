/*
 * A mutable holder of one paywall's content that the SDK fills through setters and the host's
 * ICustomUI reads through getters. Nothing is checked or defaulted here, so any field left unset
 * reads as Java's default of null, 0 or false. SubscribeItem works the same way for each price
 * entry.
 */
package com.cs.bd.subscribe.client.custom;

import java.util.ArrayList;
import java.util.List;

/**
 * A paywall's content: the texts from the splash resources, the layout switches from config 610, and the
 * price items.
 */
public class SubscribeData {
    private boolean mLocalData;
    /**
     * The int settings are stored exactly as given, with no range check and no check against the
     * number of items; what each number means comes from the config that sets it.
     */
    private int mCloseButtonPosition;
    private int mDefaultSelectPrice;
    private int mDefaultButtonEffect;
    private boolean mIfHijackHomeKey;
    private boolean mIfHijackReturnKey;
    /**
     * This int and the boolean mIfHijackReturnKey are set and read independently, and nothing here
     * keeps the two consistent.
     */
    private int mHijackReturnKey;
    private int mUserProperty;
    /**
     * The text fields keep whatever they are given, null and empty strings included, so the UI
     * reading them must cope with missing text.
     */
    private String mTitle;
    private String mSubTitle;
    private String mBanner;
    private String mDescription;
    private String mButtonConfirmText;
    private String mMoreText;
    private String mVideoUrl;
    private String mCustomParams;
    private String mVideoFilePath;
    /**
     * Starts as an empty ArrayList, so getSubscribeItems gives a non-null list until
     * setSubscribeItems replaces it; after setSubscribeItems(null) the getter returns null.
     */
    private List<SubscribeItem> mSubscribeItems = new ArrayList<>();

    public void setLocalData(boolean value) {
        mLocalData = value;
    }

    public int getCloseButtonPosition() {
        return mCloseButtonPosition;
    }

    public void setCloseButtonPosition(int value) {
        mCloseButtonPosition = value;
    }

    public int getDefaultSelectPrice() {
        return mDefaultSelectPrice;
    }

    public void setDefaultSelectPrice(int value) {
        mDefaultSelectPrice = value;
    }

    public int getDefaultButtonEffect() {
        return mDefaultButtonEffect;
    }

    public void setDefaultButtonEffect(int value) {
        mDefaultButtonEffect = value;
    }

    public boolean isIfHijackHomeKey() {
        return mIfHijackHomeKey;
    }

    public void setIfHijackHomeKey(boolean value) {
        mIfHijackHomeKey = value;
    }

    public boolean isIfHijackReturnKey() {
        return mIfHijackReturnKey;
    }

    public void setIfHijackReturnKey(boolean value) {
        mIfHijackReturnKey = value;
    }

    public int getHijackReturnKey() {
        return mHijackReturnKey;
    }

    public void setHijackReturnKey(int value) {
        mHijackReturnKey = value;
    }

    public int getUserProperty() {
        return mUserProperty;
    }

    public void setUserProperty(int value) {
        mUserProperty = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String value) {
        mSubTitle = value;
    }

    public String getBanner() {
        return mBanner;
    }

    public void setBanner(String value) {
        mBanner = value;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String value) {
        mDescription = value;
    }

    public String getButtonConfirmText() {
        return mButtonConfirmText;
    }

    public void setButtonConfirmText(String value) {
        mButtonConfirmText = value;
    }

    public String getMoreText() {
        return mMoreText;
    }

    public void setMoreText(String value) {
        mMoreText = value;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String value) {
        mVideoUrl = value;
    }

    public String getCustomParams() {
        return mCustomParams;
    }

    public void setCustomParams(String value) {
        mCustomParams = value;
    }

    public void setVideoFilePath(String value) {
        mVideoFilePath = value;
    }

    /** The list itself, which callers may reorder. */
    public List<SubscribeItem> getSubscribeItems() {
        // No copy is made, so adding or removing items also changes what every later reader of
        // this object sees.
        return mSubscribeItems;
    }

    public void setSubscribeItems(List<SubscribeItem> items) {
        // The caller's list is kept as is, not copied, so the caller's later changes to it show up
        // here too.
        mSubscribeItems = items;
    }

    /**
     * One price: its texts, its Play sku and type, the config's slot (price id) and service type.
     */
    public static class SubscribeItem {
        private String mItemTitle;
        private String mItemSubTitle;
        private String mLabel;
        private String mSubscribeId;
        private String mSkuType;
        /**
         * Plain ints with no check; an item that was never given a price id or service type reads
         * 0 for it.
         */
        private int mPriceId;
        private int mServiceType;

        public String getItemTitle() {
            return mItemTitle;
        }

        public void setItemTitle(String value) {
            mItemTitle = value;
        }

        public String getItemSubTitle() {
            return mItemSubTitle;
        }

        public void setItemSubTitle(String value) {
            mItemSubTitle = value;
        }

        public String getLabel() {
            return mLabel;
        }

        public void setLabel(String value) {
            mLabel = value;
        }

        public String getSubscribeId() {
            return mSubscribeId;
        }

        public void setSubscribeId(String value) {
            mSubscribeId = value;
        }

        public String getSkuType() {
            return mSkuType;
        }

        public void setSkuType(String value) {
            mSkuType = value;
        }

        public int getPriceId() {
            return mPriceId;
        }

        public void setPriceId(int value) {
            mPriceId = value;
        }

        public int getServiceType() {
            return mServiceType;
        }

        public void setServiceType(int value) {
            mServiceType = value;
        }
    }
}
