package com.cs.bd.ad.params;

import com.cs.bd.ad.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

/**
 * A loader the caller brings for the sources the SDK does not load itself. Before each
 * {@link #loadAd} the SDK sets the source it is to load; the loader answers through the listener,
 * and the SDK gives up on it after {@link #getTimeOut()} milliseconds.
 */
public abstract class OuterAdLoader {
    private volatile BaseModuleDataItemBean mAdSourceInfo;

    public abstract long getTimeOut();

    public abstract void loadAd(OuterSdkAdSourceListener listener);

    public BaseModuleDataItemBean getAdSourceInfo() {
        return mAdSourceInfo;
    }

    public void setAdSourceInfo(BaseModuleDataItemBean adSourceInfo) {
        mAdSourceInfo = adSourceInfo;
    }

    public interface OuterSdkAdSourceListener {
        void onFinish(SdkAdSourceAdInfoBean adInfo);

        void onException(int errorCode);

        void onAdShowed(Object adObj);

        void onAdClicked(Object adObj);

        void onAdClosed(Object adObj);
    }
}
