/*
 * Configures loading of feed ads in image mode 3 for AdType(64, 6). prepare gives the loader a
 * TTAdCfg for a single ad with a 690 x 388 image, and canHandle accepts only TTFeedAd objects in
 * that mode.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

/**
 * 穿山甲大图类型广告实现
 *
 */

public class TTLargePictureAdOpt extends ViewAdOpt {
    private static final String TAG = "TTLargePictureAdOpt";
    private static final AdType AD_TYPE = new AdType(64, 6);
    public TTLargePictureAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object ad) {
        // Mode 3 is what separates this opt from TTGroupPictureAdOpt, which shares AdType(64, 6)
        // but accepts mode 4.
        return ad instanceof TTFeedAd && ((TTFeedAd) ad).getImageMode() == 3;
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader adLoader) {
        adLoader.setTTAdCfg(new TTAdCfg(new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build()));
    }



    @Override
    protected Class[] resolveClasses() {
        return new Class[] {TTFeedAd.class};
    }
}
