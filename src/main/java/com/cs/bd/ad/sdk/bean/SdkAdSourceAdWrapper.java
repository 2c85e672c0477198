package com.cs.bd.ad.sdk.bean;

/**
 * One ad object a network handed back, with the unit id it was loaded under.
 */
public class SdkAdSourceAdWrapper {
    private final String mAppKey;
    private final Object mAdObject;

    public SdkAdSourceAdWrapper(String appKey, Object adObject) {
        mAppKey = appKey;
        mAdObject = adObject;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public Object getAdObject() {
        return mAdObject;
    }
}
