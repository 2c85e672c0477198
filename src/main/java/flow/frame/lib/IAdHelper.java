/*
 * Declares the ad helper contract and its nested loader, item, listener and source types. A helper
 * is set up from an Env and hands out IAdLoader instances, which are configured and then loaded.
 * SDK events reach an IAdListener. Sources routed to an app-supplied IAdOutLoader report back
 * through IOutLoaderListener, and ICacheAdOutLoader with ICacheAdOutLoaderListener adds a cache
 * flag to that path.
 */
package flow.frame.lib;

import android.content.Context;
import android.support.annotation.Nullable;

import com.mopub.nativeads.ViewBinder;

import flow.frame.ad.AdType;
import flow.frame.ad.GDTAdCfg;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.requester.AdRequester;

import java.util.List;

public interface IAdHelper {

    /**
     * 设置测试服务器
     *
     * @param enable true 使用测试服务器，否则使用正式服务器
     */
    void setTestServer(boolean enable);

    /**
     * 自动初始化，该接口会利用Env中的信息 进行初始化设置给广告lib
     */
    void autoInit(Context context, Env env);

    /**
     * 获取广告加载器，可通过改变该加载器的属性 更改一些外部配置（如：cdays,buychanel等）
     */
    IAdLoader newAdLoader(Context context, Env env);

    /**
     * 主动 尝试请求广告数据
     */
    void requestAdData(Context context, Env env, List<Integer> adIds);

    /**
     * 上传广告点击事件给云控平台
     */
    void uploadAdClick(Context context, IAdHelper.IAdItem ad);

    /**
     * 上传广告展示事件给云控平台
     */
    void uploadAdShow(Context context, IAdHelper.IAdItem ad);

    /**
     * AdLoader narrows this value to int and sends it as the cdays request parameter.
     */
    long calculateCDays(Context context, Env env);

    /**
     * In AdLoader the setters only store values and load reads them, so configuration must precede
     * load; setAdTypes is required.
     */
    interface IAdLoader {

        /**
         * 外部加载器 加载广告超时接口
         */
        void setOutLoaderTimeout(long timeout);

        /**
         * 添加 广告外部加载器，该加载器只针对特定广告来源有效
         *
         * @param AdType       广告来源及类型
         * @param IOutAdLoader 当其他参数 符合加载条件的时候 ，该IOutAdLoader的 loadOutAd 方法会被调用
         */
        void addOutAdLoader(AdType AdType, IAdOutLoader IOutAdLoader);

        /**
         * 额外通过该设置将 服务器 上不想请求的 广告过滤
         */
        void addFilterType(AdType type);

        /**
         * 设置广告展示的id
         */
        void setAdId(int adId);

        /**
         * 设置 需要的广告类型
         */
        void setAdTypes(AdType... types);

        /**
         * 设置applovin 的placement 配置，用于服务器 定向下发特殊广告
         */
        void setApplovinPlacement(String placement);

        /**
         * 设置appt id 给广告sdk lib 用于特殊情况使用
         */
        void setMonetAppId(String AppMonetApplicationId);

        /**
         * AdLoader converts this to the SDK's config at load time; null means none is sent.
         */
        void setGDTAdCfg(GDTAdCfg gdtAdCfg);

        /**
         * 设置Mopub 的ViewBinder
         */
        void setMopubViewBinder(ViewBinder viewBinder);

        /**
         * Converted to the SDK's config at load time; null means none is sent.
         */
        void setTTAdCfg(TTAdCfg ttAdCfg);

        /**
         * 缓存广告加载器 监听
         */
        void setCacheAdOutLoaderListener(ICacheAdOutLoaderListener cacheAdOutLoaderListener);

        /**
         * Returns the stored config, or null when none was set.
         */
        TTAdCfg getTTAdCfg();

        /**
         * Any IAdListener is accepted, but only an AdRequester gets the loading-state check before
         * outer loads and its own log tag.
         */
        void load(IAdHelper.IAdListener callback);
    }

    interface IAdItem {
        /**
         * 获取广告实体对象，若返回null 可以通过 {@link #getModuleId() } 和 {@link #getVirtualModuleId()} 获取特定的广告
         *
         * @return 广告实体对象
         */
        Object getAdObject();

        /**
         * 广告来源,若该广告为 外部加载器 加载，该方法返回的信息不可靠，需要使用特定对象去还原外部加载的广告
         */
        int getAdSource();

        /**
         * 获取广告单元id
         */
        String getAdUnitId();

        /**
         * 广告 位id
         */
        int getModuleId();

        /**
         * 虚拟广告位，一般直接用{@link #getModuleId()}即可
         */
        int getVirtualModuleId();
    }

    /**
     * Through AdSdkListenerImpl these run on the main thread directly or are posted there from
     * other threads.
     */
    interface IAdListener {
        void onAdClicked(Object adObject);

        void onAdClosed(Object adObject);

        void onAdFail(int i);

        void onAdImageFinish(IAdHelper.IAdItem adObject);

        /**
         * isCache comes from the SDK unchanged; the item is an AdItem built from the SDK's module
         * info.
         */
        void onAdInfoFinish(boolean isCache, IAdHelper.IAdItem adObject);

        void onAdShowed(Object adObject);

        void onVideoPlayFinish(Object adObject);
    }

    interface IAdOutLoader {
        /**
         * AdLoader calls this on the UI thread only after the source/style key matched and the ad
         * unit id is non-empty; the outcome is reported through callback.
         */
        void loadOutAd(Context context, IOutLoaderListener callback, IAdSource AdSource);
    }

    interface IAdSource {
        /**
         * adunit id
         */
        String getAdUnitId();

        /**
         * AdSource returns the SDK's BaseModuleDataItemBean here.
         */
        Object getRaw();

        /**
         * source 的初始化id等信息，若为admob，则该返回applicationId
         */
        @Nullable
        String getSourceInitId();
    }

    interface ICacheAdOutLoader extends IAdOutLoader {
        /**
         * AdLoader queries this right after loadOutAd returns and passes it on as the cached flag.
         */
        boolean isAlreadyCached();
    }

    interface ICacheAdOutLoaderListener {
        /**
         * adSource and onlineAdvType are the values used to build the loader key; requester is
         * null when the load callback was not an AdRequester.
         */
        void onCacheAdOutLoaded(AdRequester requester, int adSource, int onlineAdvType, boolean cached);
    }

    /**
     * Given to IAdOutLoader.loadOutAd; the loader reports a loaded ad through onFinish or an error
     * code through onException.
     */
    interface IOutLoaderListener {
        void onAdClicked(Object adObject);

        void onAdClosed(Object adObject);

        void onAdShowed(Object adObject);

        void onAdVideoPlayFinish(Object adObject);

        /**
         * 当广告加载完成时候 ，回传该广告
         */
        void onFinish(Object object);

        /**
         * 若加载过程中 出现异常 则回传该
         */
        void onException(int i);
    }
}
