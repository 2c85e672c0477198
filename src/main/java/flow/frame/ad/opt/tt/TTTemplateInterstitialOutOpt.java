/*
 * Loads TT template interstitial ads through an external loader registered in prepare, then shows
 * them as a dialog over an activity. Each load builds an express AdSlot from the ad source's unit
 * id and the screen width, and lets the optional mPrepareAdSlot hook edit the builder. It then
 * starts the load with a new TTTemplateInterstitialLinker, which stores the ad and forwards its
 * load result, clicks and shows to the loader listener. onLoaded marks the ad as a dialog and
 * renders it. show removes the express view from any parent, displays the ad and reports the
 * dialog's dismissal to the requester as a close.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.lang.reflect.Field;

/**
 * TT模板插屏的外部加载opt
 */
public class TTTemplateInterstitialOutOpt extends InterstitialAdOpt {

    public static final String TAG = "TTTemplateInterstitialOutOpt";
    private static final AdType AD_TYPE = new AdType(64, 2);
    /**
     * Optional hook, set through setPrepareAdSlot, that is handed the AdSlot.Builder on every load
     * after the defaults are set and before build. It stays null until it is set.
     */
    Callback<AdSlot.Builder> mPrepareAdSlot;

    public TTTemplateInterstitialOutOpt() {
        super("TTTemplateInterstitialOutOpt", AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return TTAdHelper.asNativeExpressAd(adObj) != null;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                TTInteractionAd.class
        };
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onLoaded(requester, loadedAd);

        loadedAd.setLabel("ad_label.is_dialog", true);

        TTAdHelper.asNativeExpressAd(loadedAd.adObj).render();
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader helper) {
        helper.addFilterType(AD_TYPE);

        helper.addOutAdLoader(AD_TYPE,
                new SimpleCacheAdOutLoader() {
                    @Override
                    public void loadOutAd(Context context, IAdHelper.IOutLoaderListener rl, IAdHelper.IAdSource apd) {
                        // Express width follows the screen width in pixels of the context passed
                        // to the loader, for example 1080 on a 1080-pixel display, with a height
                        // of 0.
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                        LogUtils.d(TAG, "loadOutAd: metrics.widthPixels = " + metrics.widthPixels);

                        AdSlot.Builder builder = new AdSlot.Builder()/** 广告位id */
                                .setCodeId(apd.getAdUnitId())
                                .setExpressViewAcceptedSize(metrics.widthPixels, 0)
                                .setAdCount(1)/** 请求广告数量 */
                                .setImageAcceptedSize(640, 320)
                                .setSupportDeepLink(true);/** 设置是否支持深度链接 */
                        // Runs after the defaults above and before build, so whatever the hook
                        // sets on the builder, such as a different express size, replaces those
                        // defaults in the built slot.
                        SimpleCallback.call(mPrepareAdSlot, builder);
                        AdSlot slot = builder.build();

                        // A new linker per load keeps each request's listener and stored ad
                        // separate. The linker serves first as the load callback and then as the
                        // ad's interaction listener.
                        TTTemplateInterstitialLinker linker = new TTTemplateInterstitialLinker();
                        linker.attach(null, rl);
                        TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(slot, linker);
                    }
                });
    }

    @Override
    public void show(AdRequester requester, Activity fragmentActivity, Context context, Object adObj) {
        final TTNativeExpressAd ad = TTAdHelper.asNativeExpressAd(adObj);

        reflectRemoveView(ad);

        ad.showInteractionExpressAd(fragmentActivity);

        Dialog dialog = reflectDialog(ad);
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    requester.onAdClosed(ad);
                }
            });
        }
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        TTAdHelper.destroyNativeExpressAd(adObj);
    }

    /**
     * Reads only fields declared on the runtime class, returning the first Dialog-typed field's
     * value, which may be null. If access fails, the loop breaks and null is returned.
     */
    private Dialog reflectDialog(TTNativeExpressAd adObj) {
        Class adCls = adObj.getClass();
        Field[] fields = adCls.getDeclaredFields();
        for (Field item : fields) {
            if (Dialog.class.isAssignableFrom(item.getType())) {
                FlowLog.d(TAG, "close: 检测到 Dialog 对象");
                try {
                    item.setAccessible(true);
                    return (Dialog) item.get(adObj);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Checks every NativeExpressView field and removes each such view from its parent when it has
     * one; access failures are printed and the scan continues.
     */
    private void reflectRemoveView(TTNativeExpressAd adObj) {
        Class adCls = adObj.getClass();
        Field[] fields = adCls.getDeclaredFields();
        for (Field item : fields) {
            if (NativeExpressView.class.isAssignableFrom(item.getType())) {
                FlowLog.d(TAG, "reflectRemoveView: 检测到NativeExpressView");
                try {
                    item.setAccessible(true);
                    NativeExpressView view = (NativeExpressView) item.get(adObj);
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        FlowLog.d(TAG, "reflectRemoveView: NativeExpressView存在父布局，现从父布局中移除");
                        // 从父布局中移除
                        parent.removeView(view);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained; passing null clears the hook.
     */
    public TTTemplateInterstitialOutOpt setPrepareAdSlot(Callback<AdSlot.Builder> prepareAdSlot) {
        mPrepareAdSlot = prepareAdSlot;
        return this;
    }
}
