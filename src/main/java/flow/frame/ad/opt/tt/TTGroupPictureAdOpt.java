/*
 * Configures loading of feed ads in image mode 4 for AdType(64, 6). prepare hands the loader a
 * TTAdCfg asking for three ads with 228 x 150 images, and canHandle accepts only TTFeedAd objects
 * in that mode.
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
 * 穿山甲组图类型广告实现
 *
 */

public class TTGroupPictureAdOpt extends ViewAdOpt {
    private static final String TAG = "TTGroupPictureAdOpt";

    private static final AdType AD_TYPE = new AdType(64, 6);

    public TTGroupPictureAdOpt() {
        super(TAG, AD_TYPE);
    }


    @Override
    public boolean canHandle(Object ad) {
        // TTLargePictureAdOpt uses the same AdType but accepts mode 3, so the image mode is what
        // separates the two.
        return ad instanceof TTFeedAd && ((TTFeedAd) ad).getImageMode() == 4;
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader adLoader) {
        adLoader.setTTAdCfg(new TTAdCfg(new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAcceptedSize(228, 150)
                .setAdCount(3)
                .build()));
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[] {TTFeedAd.class};
    }
}
