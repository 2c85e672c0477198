package flow.frame.lib;

import android.content.Context;

import flow.frame.ad.opt.AbsAdOpt;

/**
 * 广告hook，特殊情况下 使用
 */
public interface IAdHook {
    /**
     * hook 点，启动广告加载时，若服务器定向了广告，在accept的时候不接受该广告
     *
     * @param opt 广告加载过程
     * @return true 接受， false 直接阻止该广告
     */
    boolean acceptAd(AbsAdOpt opt);

    /**
     * 当收到一个广告时候 ，可以处理该广告
     *
     * @param adId    广告id
     * @param show    当收到一个广告 时候 ，还需要多少时间 广告加载器才会展示这个广告的时候
     */
    void onAdLoaded(Context context, int adId, long show);


    /**
     * A no-op default. It accepts every ad and ignores loaded notifications.
     */
    IAdHook EMPTY = new IAdHook() {

        @Override
        public boolean acceptAd(AbsAdOpt opt) {
            return true;
        }

        @Override
        public void onAdLoaded(Context context, int adId, long show) {

        }
    };

}
