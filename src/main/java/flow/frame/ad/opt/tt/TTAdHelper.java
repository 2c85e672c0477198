/*
 * Unwraps and destroys template express ads that may arrive either alone or inside a List; any
 * other object yields null from asNativeExpressAd and is left untouched by destroyNativeExpressAd.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import flow.frame.util.DataUtil;

import java.util.List;

/**
 *
 * 穿山甲模板广告的获取与回收
 */

public class TTAdHelper {

    public static TTNativeExpressAd asNativeExpressAd(Object ad) {
        // For a list only the first element is checked, so a list whose first item is not a
        // TTNativeExpressAd gives null even if later items are.
        if(ad instanceof List) {
            ad = DataUtil.getFirst((List) ad);
        }
        return ad instanceof TTNativeExpressAd ? (TTNativeExpressAd) ad : null;
    }

    public static void destroyNativeExpressAd(Object ad) {
        if(ad instanceof List) {
            List result = (List) ad;
            for (Object ad2 : result) {
                if(ad2 instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) ad2).destroy();
                }
            }
        }
        else if(ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ad).destroy();
        }
    }
}
