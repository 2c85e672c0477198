/*
 * startRequest turns getParams into a query URL through createUrl, adds a signature header when
 * isSign allows it, sets an operator that decrypts the answer, and hands the request to the shared
 * adapter to run in the background. The adapter then calls this object's IConnectListener methods,
 * which pass the result to the IABTestHttpListener together with the business id given at
 * construction. Both onException overloads end in the same listener call. No form body is
 * attached, so the sorted query string is the whole request.
 */
package com.cs.bd.ad.abtest;

import android.content.Context;

import com.cs.bd.ad.http.AdHttpPostHandlerForNet;
import com.cs.bd.ad.http.AdSdkRequestHeader;
import com.cs.bd.ad.http.AdsdkUrlHelper;
import com.cs.bd.ad.http.AdvertHttpAdapter;
import com.cs.bd.ad.http.AdvertJsonOperator;
import com.cs.bd.ad.http.decrypt.Des;
import com.cs.bd.ad.http.signature.Signature;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;

/**
 * Asks the A/B server (/cfg) for the configs of one business id. The query is sorted and signed
 * (X-Signature) when the host's cfg_commerce_sign_ab is on; the answer comes back encrypted with
 * the Ab key and reaches the listener with the business id.
 */
public class AbTestHttpHandler extends AdHttpPostHandlerForNet implements IConnectListener {
    private static final String TAG = "Ad_SDK";
    private final String mBid;
    private final IABTestHttpListener mListener;

    public AbTestHttpHandler(Context context, String bid, IABTestHttpListener listener) {
        super(context);
        mBid = bid;
        mListener = listener;
    }

    /**
     * The query parameters; subclasses may add to the returned map.
     */
    protected Map<String, String> getParams() {
        // Values may be null (for example cid or aid before initSDK); createUrl drops those pairs
        // instead of sending empty ones.
        Map<String, String> params = new HashMap<>();
        AdSdkManager manager = AdSdkManager.getInstance();
        params.put("sid", mBid);
        params.put("cid", manager.getCid());
        params.put("cversion", String.valueOf(AppUtils.getAppVersionCode(mContext)));
        params.put("local", Machine.getCountry(mContext));
        params.put("pkgname", mContext.getPackageName());
        params.put("aid", manager.getAndroidId());
        params.put("prodKey", String.valueOf(AdSdkRequestHeader.getOnlineAdRequestParameKey().get(AdSdkRequestHeader.KEY_PROD)));
        // utm_source is added only when a buy channel has been stored.
        String buyChannel = ClientParams.getFromLocal(mContext).getBuyChannel();
        if (buyChannel != null) {
            params.put("utm_source", buyChannel);
        }
        return params;
    }

    /**
     * The TreeMap sorts the keys, so the same parameters always give the same URL, and the
     * signature is computed over that exact string. For example, {sid=ad_sdk, local=US, cid=7}
     * becomes "?cid=7&local=US&sid=ad_sdk". Only the values are URL-encoded in UTF-8.
     */
    String createUrl() throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(AdsdkUrlHelper.getAbTestUrl(mContext)).append('?');
        boolean first = true;
        for (Map.Entry<String, String> entry : new TreeMap<>(getParams()).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The first flag puts '&' only between pairs. Because null values are skipped, it must
            // be tested rather than the entry's position.
            if (!first) {
                url.append('&');
            }
            first = false;
            url.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return url.toString();
    }

    public void startRequest() {
        try {
            String url = createUrl();
            THttpRequest request = new THttpRequest(url, this);
            request.setProtocol(0);
            request.setTimeoutValue(15 * 1000);
            request.setRequestPriority(10);
            // The signature covers the full URL, query included, with an empty body. It has to use
            // the same string that is passed to THttpRequest.
            if (isSign()) {
                request.addHeader(Signature.HEADER_KEY, Signature.getSignature(url, 0, ""));
            }
            // The operator does not gunzip (false); it only decrypts with the Ab key before the
            // listener sees the text.
            request.setOperator(new AdvertJsonOperator(false).decrypt(Des.get(Des.Which.Ab, mContext)));
            // With async set to true this returns at once, and the callbacks arrive later on
            // another thread.
            AdvertHttpAdapter.getInstance(mContext).addTask(request, true);
        } catch (Exception e) {
            LogUtils.w(TAG, "AbTestHttpHandler: request not made", e);
            mListener.onException(mBid, -1);
        }
    }

    /**
     * A missing cfg_commerce_sign_ab resource (id 0) means the request is signed; only an explicit
     * false turns signing off.
     */
    private boolean isSign() {
        int id = mContext.getResources().getIdentifier("cfg_commerce_sign_ab", "bool", mContext.getPackageName());
        return id == 0 || mContext.getResources().getBoolean(id);
    }

    @Override
    public void onStart(THttpRequest request) {
    }

    @Override
    public void onFinish(THttpRequest request, IResponse response) {
        // A null response becomes the text "null". AbBean.getFirstCfg then fails to parse it and
        // returns null, so ABTestManager stores nothing.
        mListener.onFinish(mBid, new AbBean(String.valueOf(response.getResponse())));
    }

    @Override
    public void onException(THttpRequest request, int reason) {
        LogUtils.w(TAG, "AbTestHttpHandler: " + mBid + " onException " + reason);
        mListener.onException(mBid, reason);
    }

    /**
     * The raw HttpResponse is dropped; the listener receives only the reason code.
     */
    @Override
    public void onException(THttpRequest request, HttpResponse response, int reason) {
        onException(request, reason);
    }

    public interface IABTestHttpListener {
        void onException(String bid, int reason);

        void onFinish(String bid, AbBean bean);
    }
}
