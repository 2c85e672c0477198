/*
 * startRequest builds the URL and the data JSON, wraps them with the phead in a form, signs the
 * request and sends it in the background. The adapter later calls onFinish or onException, and
 * each path ends in a single listener call. A server answer whose success is not 1 maps to
 * ERROR_NO_SOURCE. Build, transport and parse failures map to ERROR_NETWORK. Sources reach the
 * listener in the server's order.
 */
package com.cs.bd.ad.http;

import android.content.Context;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.http.decrypt.Des;
import com.cs.bd.ad.http.signature.Signature;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ad config server which sources serve one module. The form carries the phead and the
 * request data, the X-Signature header signs the data under the product's access key, and the
 * answer comes back encrypted with the AdConfig key.
 */
public class AdModuleHttpHandler extends AdHttpPostHandlerForNet implements IConnectListener {
    private static final String TAG = "Ad_SDK";
    /** The config server's function for module configs. */
    static final int FUNID_MODULE = 6;

    private final AdSdkParamsBuilder mParams;
    private final IModuleListener mListener;

    public AdModuleHttpHandler(Context context, AdSdkParamsBuilder params, IModuleListener listener) {
        super(context);
        mParams = params;
        mListener = listener;
    }

    /**
     * The rd value is the current time, so no two calls share a URL, and the signature has to be
     * computed from this exact string.
     */
    String createUrl() {
        Object prodKey = AdSdkRequestHeader.getOnlineAdRequestParameKey().get(AdSdkRequestHeader.KEY_PROD);
        return AdsdkUrlHelper.getServerUrl(mContext) + AdsdkUrlHelper.getUrlPrefix(mContext) + FUNID_MODULE
                + "&prodKey=" + prodKey + "&rd=" + System.currentTimeMillis();
    }

    /**
     * The applovin_placement field is added only when S2S params are set. A null buychannel or
     * user_from is dropped by JSONObject.put.
     */
    JSONObject createData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("vmid", mParams.mVirtualModuleId);
        data.put("buychannel", mParams.mBuyuserchannel);
        data.put("cdays", mParams.mCdays);
        data.put("user_from", mParams.mUserFrom);
        if (mParams.mS2SParams != null) {
            data.put("applovin_placement", mParams.mS2SParams.mApplovinPlacement);
        }
        return data;
    }

    public void startRequest() {
        try {
            String url = createUrl();
            // The data text is built once and used both as the form field and as the signed body,
            // so the signed text matches the text sent.
            String data = createData().toString();
            HashMap<String, String> form = new HashMap<>();
            form.put("phead", createHead().toString());
            form.put("data", data);
            THttpRequest request = new THttpRequest(url, this);
            request.setParamMap(form);
            request.setProtocol(1);
            request.setTimeoutValue(15 * 1000);
            request.setRequestPriority(10);
            // The signature covers the URL (including rd), protocol 1 and the data text, so it has
            // to follow createUrl in the same call.
            request.addHeader(Signature.HEADER_KEY, Signature.getSignature(url, 1, data));
            // There is no gunzip; the answer is decrypted with the AdConfig key before onFinish
            // parses it.
            request.setOperator(new AdvertJsonOperator(false).decrypt(Des.get(Des.Which.AdConfig, mContext)));
            AdvertHttpAdapter.getInstance(mContext).addTask(request, true);
        } catch (Exception e) {
            LogUtils.w(TAG, "AdModuleHttpHandler: request not made", e);
            mListener.onFail(AdSdkManager.ERROR_NETWORK);
        }
    }

    @Override
    public void onStart(THttpRequest request) {
    }

    @Override
    public void onFinish(THttpRequest request, IResponse response) {
        List<BaseModuleDataItemBean> sources;
        try {
            JSONObject json = new JSONObject(String.valueOf(response.getResponse()));
            // A missing success field reads as 0, so an answer without it also fails with
            // ERROR_NO_SOURCE.
            if (json.optInt("success") != 1) {
                LogUtils.w(TAG, "AdModuleHttpHandler: server said " + json.optString("message"));
                mListener.onFail(AdSdkManager.ERROR_NO_SOURCE);
                return;
            }
            // A missing datas or sources field gives parseList a null array, which yields an empty
            // list. That reaches onFinish as success with no sources, not as a failure.
            JSONObject datas = json.optJSONObject("datas");
            sources = BaseModuleDataItemBean.parseList(mParams.mVirtualModuleId,
                    datas != null ? datas.optJSONArray("sources") : null);
        } catch (JSONException e) {
            LogUtils.w(TAG, "AdModuleHttpHandler: bad answer", e);
            mListener.onFail(AdSdkManager.ERROR_NETWORK);
            return;
        }
        // The listener is called outside the try, so an exception it throws is not reported again
        // as a bad answer.
        mListener.onFinish(sources);
    }

    @Override
    public void onException(THttpRequest request, int reason) {
        LogUtils.w(TAG, "AdModuleHttpHandler: onException " + reason);
        mListener.onFail(AdSdkManager.ERROR_NETWORK);
    }

    @Override
    public void onException(THttpRequest request, HttpResponse response, int reason) {
        onException(request, reason);
    }

    public interface IModuleListener {
        void onFinish(List<BaseModuleDataItemBean> sources);

        void onFail(int errorCode);
    }
}
