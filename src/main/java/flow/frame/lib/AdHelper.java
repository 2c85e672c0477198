/*
 * Adapts the ad SDK to IAdHelper through one shared instance. autoInit starts the SDK with device
 * ids from StatisticHelper and the channel and install data from Env. requestAdData reads Env for
 * buy channel, install time and user source when asking the SDK for ads. The two upload methods
 * pass an AdItem's module bean and its first ad view to the SDK's click and show statistics.
 */
package flow.frame.lib;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import flow.frame.util.DataUtil;

import java.util.List;

public class AdHelper implements IAdHelper {
    public static final String TAG = "AdHelper";

    private AdHelper() {
    }

    private static volatile AdHelper instance;

    /**
     * single instance
     */
    public static AdHelper getInstance() {
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance = new AdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 开启广告
     */
    @Override
    public void autoInit(Context context, Env env) {
        String androidId = StatisticHelper.getInstance(context).getUDID();
        String gaid = StatisticHelper.getInstance(context).getGoogleId();
        boolean isUpgrade = env.isUpgradeUser();
        // Buy channel, install timestamp and upgrade flag travel in ClientParams, while the
        // channel goes on its own as text, e.g. 200 becomes "200".
        ClientParams clientParams = new ClientParams(env.getClientBuychannel(), env.getInstallTimestamp(), isUpgrade);
        AdSdkApi.initSDK(context, context.getPackageName(), androidId, gaid, String.valueOf(env.getChannel()), clientParams);
    }

    @Override
    public long calculateCDays(Context context, Env env) {
        return AdSdkApi.calculateCDays(context, env.getInstallTimestamp());
    }

    @Override
    public IAdLoader newAdLoader(Context context, Env env) {
        return new AdLoader(context, env);
    }

    @Override
    public void requestAdData(Context context, Env env, List<Integer> adIdList) {
        // Only the first id sets up the params builder, yet the whole list is sent, so e.g. [101,
        // 102] builds params for 101 and requests both.
        Integer adId = DataUtil.getFirst(adIdList);
        if (adId == null || DataUtil.isEmpty(adIdList)) {
            return;
        }

        String buychannel = env.getClientBuychannel();
        // Narrowed from long to int for the builder's cdays.
        int cDays = (int) getInstance().calculateCDays(context, env);

        AdSdkParamsBuilder.Builder builder = new AdSdkParamsBuilder.Builder(context, adId, null, null);
        builder.buyuserchannel(buychannel).cdays(cDays);
        builder.userFrom(env.getUserFrom());
        AdSdkParamsBuilder mAdSdkParamsBuilder = builder.build();
        AdSdkApi.requestAdData(context, adIdList, mAdSdkParamsBuilder);
    }

    @Override
    public void setTestServer(boolean isTest) {
        AdSdkApi.setTestServer(isTest);
    }

    @Override
    public void uploadAdClick(Context context, IAdItem adItem) {
        // The cast holds only for items made by AdItem; any other IAdItem throws
        // ClassCastException.
        AdItem item = (AdItem) adItem;
        AdModuleInfoBean mAdModuleInfoBean = item.mAdModuleInfoBean;
        BaseModuleDataItemBean baseModuleDataItemBean = mAdModuleInfoBean.getModuleDataItemBean();
        // Only the first ad view is reported; an empty view list throws IndexOutOfBoundsException.
        SdkAdSourceAdWrapper sdkAdSourceAdWrapper = mAdModuleInfoBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0);
        AdSdkApi.sdkAdClickStatistic(context, baseModuleDataItemBean, sdkAdSourceAdWrapper, null);
    }

    @Override
    public void uploadAdShow(Context context, IAdItem adItem) {
        AdItem item = (AdItem) adItem;
        AdModuleInfoBean mAdModuleInfoBean = item.mAdModuleInfoBean;
        BaseModuleDataItemBean baseModuleDataItemBean = mAdModuleInfoBean.getModuleDataItemBean();
        SdkAdSourceAdWrapper sdkAdSourceAdWrapper = mAdModuleInfoBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0);
        AdSdkApi.sdkAdShowStatistic(context, baseModuleDataItemBean, sdkAdSourceAdWrapper, null);
    }
}
