package flow.frame.lib;

import com.cs.bd.ad.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.params.OuterAdLoader;

import java.util.Collections;

/**
 * Hands an ad that an outer loader loaded to the ad SDK, with the source's unit id, and passes its
 * show, click and close on to the SDK. A finished video goes straight to the caller's listener,
 * on the main thread (as AdSdkListenerImpl hands it on), since the SDK's listener has no such event.
 */
public class OutLoaderListener implements IAdHelper.IOutLoaderListener {
    private final OuterAdLoader.OuterSdkAdSourceListener mSdkListener;
    private final AdSource mAdSource;
    private final AdSdkListenerImpl mAdListener;

    public OutLoaderListener(OuterAdLoader.OuterSdkAdSourceListener sdkListener, AdSource adSource,
                             IAdHelper.IAdListener adListener) {
        mSdkListener = sdkListener;
        mAdSource = adSource;
        mAdListener = new AdSdkListenerImpl(adListener);
    }

    @Override
    public void onFinish(Object adObj) {
        SdkAdSourceAdInfoBean info = new SdkAdSourceAdInfoBean();
        info.addAdViewList(mAdSource.getAdUnitId(), Collections.singletonList(adObj));
        mSdkListener.onFinish(info);
    }

    @Override
    public void onException(int errorCode) {
        mSdkListener.onException(errorCode);
    }

    @Override
    public void onAdShowed(Object adObj) {
        mSdkListener.onAdShowed(adObj);
    }

    @Override
    public void onAdClicked(Object adObj) {
        mSdkListener.onAdClicked(adObj);
    }

    @Override
    public void onAdClosed(Object adObj) {
        mSdkListener.onAdClosed(adObj);
    }

    @Override
    public void onAdVideoPlayFinish(Object adObj) {
        mAdListener.onVideoPlayFinish(adObj);
    }
}
