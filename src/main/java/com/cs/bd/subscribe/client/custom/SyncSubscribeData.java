package com.cs.bd.subscribe.client.custom;

/**
 * A custom paywall's data handed to the host at once, with the event to report back through.
 */
public class SyncSubscribeData {
    private int mCustomStyle;
    private SubscribeData mSubscribeData;
    private ICustomEvent mICustomEvent;

    public int getCustomStyle() {
        return mCustomStyle;
    }

    public void setCustomStyle(int customStyle) {
        mCustomStyle = customStyle;
    }

    public SubscribeData getSubscribeData() {
        return mSubscribeData;
    }

    public void setSubscribeData(SubscribeData subscribeData) {
        mSubscribeData = subscribeData;
    }

    public void setICustomEvent(ICustomEvent event) {
        mICustomEvent = event;
    }
}
