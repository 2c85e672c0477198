/*
 * Handles TT template (express) interstitial ads configured through helper.setTTAdCfg instead of
 * an out loader. prepare hands the helper an express AdSlot, and onLoaded marks the ad as a
 * dialog, attaches a listener and renders it. show displays the ad over an activity. The SDK keeps
 * its express view and dialog in private fields, so show reaches into them by reflection: before
 * showing it removes the view from any parent, and after showing it learns when the dialog is
 * dismissed, which is reported as a close. destroy releases the ad after the base cleanup.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.lang.reflect.Field;

/**
 * 模板插屏的处理结构
 */
public class TTTemplateInterstitialAdOpt extends InterstitialAdOpt {

    public static final String TAG = "TTTemplateInterstitialAdOpt";
    private static final AdType AD_TYPE = new AdType(64, 2);

    public TTTemplateInterstitialAdOpt() {
        super("TTTemplateInterstitialAdOpt", AD_TYPE);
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

        TTNativeExpressAd ad = TTAdHelper.asNativeExpressAd(loadedAd.adObj);
        // The listener is set before render so that click and show events reach the requester,
        // reported with the express ad object. Render failure and success are ignored, so a failed
        // render produces no callback to the requester.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                requester.onAdClicked(ad);
            }

            @Override
            public void onAdShow(View view, int i) {
                requester.onAdShowed(ad);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
        ad.render();
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader helper) {
        DisplayMetrics metrics = requester.getContext().getResources().getDisplayMetrics();
        TTAdCfg cfg = new TTAdCfg(
                new AdSlot.Builder()
                        .setExpressViewAcceptedSize(metrics.widthPixels, 0)
                        .setAdCount(1)
                        .setImageAcceptedSize(640, 320)
                        .setSupportDeepLink(true)
                        .build()
        );
        cfg.setUseInterstitialAdExpress(true);
        helper.setTTAdCfg(cfg);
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
     * Scans only the fields declared on the ad's runtime class, not its superclasses. It returns
     * the value of the first Dialog-typed field, which may itself be null. The loop stops at that
     * first match: if reading the field throws IllegalAccessException, the stack trace is printed
     * and null is returned.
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
     * Unlike reflectDialog, keeps scanning after a match and handles every NativeExpressView
     * field. Each view that has a parent is removed from it, and access failures are printed while
     * the scan goes on.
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
}
