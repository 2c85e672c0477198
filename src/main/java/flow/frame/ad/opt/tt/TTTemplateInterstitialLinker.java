/*
 * Bridges TT express interstitial callbacks to the OutAdLinker. As the load listener, it reports
 * failures by code; on success it stores the loaded ad, registers itself as that ad's interaction
 * listener and reports the load. As the interaction listener, it forwards clicks and shows. Render
 * results are only logged.
 */
package flow.frame.ad.opt.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

import java.util.List;

/**
 * 对接穿山甲的模板插屏广告的linker
 */
public class TTTemplateInterstitialLinker extends OutAdLinker
        implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    public static final String TAG = "TTTemplateInterstitialLinker";

    public TTTemplateInterstitialLinker() {
        super("TTTemplateInterstitialLinker");
    }

    @Override
    public void onError(int code, String message) {
        FlowLog.d(mTag, "onError: code=", code, "   msg:", message);
        invokeOutLoadFailed(code);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        FlowLog.d(mTag, "onNativeExpressAdLoad: ", list);
        TTNativeExpressAd ad = TTAdHelper.asNativeExpressAd(list);
        setOutAdObj(ad);
        ad.setExpressInteractionListener(this);
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        FlowLog.d(TAG, "onRenderFail: ");
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        FlowLog.d(TAG, "onRenderSuccess: ");
    }

    @Override
    public void onAdClicked(View view, int i) {
        FlowLog.d(TAG, "onAdClicked: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdShow(View view, int i) {
        FlowLog.d(TAG, "onAdShow: ");
        invokeOutLoaderOnAdShowed();
    }

}
