/*
 * Prepares an HTTP POST connection for statistics uploads and drives one send with a single
 * fallback host. postData calls prepareConnect, which picks the target URL, records it in mHost
 * and stores the configured HttpURLConnection in mUrlConn. postData then calls the subclass's
 * onPost and judges the outcome from the bean's mState afterwards. When the first attempt used
 * UPLOAD_TOPDATA_URL and failed, postData prepares and posts once more to the update URL. An IP
 * picked from IpSwitchController has its weight raised or lowered by the outcome, so later picks
 * favour IPs that succeeded.
 */
package com.cs.statistic.connect;

import android.content.Context;
import android.content.res.Resources;

import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.PostBean;
import com.cs.statistic.encrypt.Base64;
import com.cs.statistic.utiltool.UtilTool;

import flow.frame.util.DomainHelper;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public abstract class BaseConnectHandle {

    public static final String UPLOAD_TOPDATA_URL = "http://primary.collector.example/DR?ptl=10&is_zip=1";// topdata 的url地址
    public static final String UPLOAD_UPDATE_URL = "http://backup.collector.example/DR?ptl=10&is_zip=1";// update 的url地址
    public static final String UPLOAD_TOPDATA_URL_OLD = "aHR0cDovL2dvc3RhdC4zZy5jbi9HT0NsaWVudERhdGEvRFI/cHRsPTEwJmlzX3ppcD0x";
    public static final String UPLOAD_UPDATE_URL_OLD = "aHR0cDovL2dvdXBkYXRlLjNnLmNuL0dPQ2xpZW50RGF0YS9EUj9wdGw9MTAmaXNfemlwPTE=";

    public static final String STATISTICS_DATA_CODE = "UTF-8";
    public static final String BASIC_CONTROL = "&is_response_json=1";
    public static final String KEY_USE_NEW_URL = "cfg_commerce_is_new_url";

    public static final int RET_ERRO_NONE = 0;
    public static final int RET_ERRO_EXCEPTION = 1;
    public static final int RET_ERRO_MALFORMEDURLEXCEPTION = 2;

    private static final String POST_DATA_DEBUG_URL = "http://192.168.1.108:8082/DR?ptl=10&is_zip=1";
    private static final int HTTP_REQUEST_TIMEOUT = 30000;
    private static final String URL_PREFIX = "http://";
    private static final String URL_SUFFIX = "/DR?ptl=10&is_zip=1";

    protected Context mContext;
    protected HttpURLConnection mUrlConn;

    private String mHost;
    private String mCustomUrl; // cfg_commerce_custom_domain 设定的收集地址，设定后所有数据都发到这里
    private boolean mIsUseNewUrl = true; // 默认使用新域名
    private IpSwitchController.IpBean mCurIpBean;

    public BaseConnectHandle(Context context) {
        mContext = context;
        Resources res = mContext.getResources();
        String pkgName = mContext.getPackageName();
        // getIdentifier returns 0 when the bool resource is absent, and getBoolean then throws
        // NotFoundException, which switches new-domain mode off; the field's initial true is
        // therefore replaced in every case.
        int id = res.getIdentifier(KEY_USE_NEW_URL, "bool", pkgName);
        try {
            mIsUseNewUrl = res.getBoolean(id);
        } catch (Resources.NotFoundException e) {
            mIsUseNewUrl = false;
        }
        DomainHelper domain = DomainHelper.getInstance(mContext);
        if (domain.valid()) {
            mCustomUrl = domain.getSchema() + "://" + domain.getPortHost() + URL_SUFFIX;
        }
    }

    /**
     * Sends the request over mUrlConn, which prepareConnect has just configured; postData reads
     * postData.mState once this returns, and any Throwable thrown here is turned into state 2.
     */
    public abstract void onPost(PostBean postData) throws Throwable;

    public void postData(PostBean postData, boolean isRetry) {
        // Cleared so that the weight changes below only touch an IP picked during this call;
        // isRetry becomes isInitiative, the only flag that lets prepareConnect pick an IP.
        mCurIpBean = null;
        int retVal = prepareConnect(postData, null, isRetry);

        // Only the malformed-URL code stops here; RET_ERRO_EXCEPTION still falls through to
        // onPost.
        if (retVal == RET_ERRO_MALFORMEDURLEXCEPTION) {
            postData.mState = 2; // 标记数据为失败状态

            if (mCurIpBean != null) {
                UtilTool.logStatic("ip post failed: " + mCurIpBean.getIp());
                mCurIpBean.reduceWeight();
            }
            return;
        }

        try {
            onPost(postData);
        } catch (Throwable t) {
            postData.mState = 2; // 失败
        }
        if (postData.mState == 3) {
            // 上传成功，提高当前ip的权重
            if (mCurIpBean != null) {
                UtilTool.logStatic("ip post successfuly: " + mCurIpBean.getIp());
                mCurIpBean.addWeight();
            }
            return;
        } else if (postData.mState == 2) {
            // 传输失败，降低当前ip的权重
            if (mCurIpBean != null) {
                UtilTool.logStatic("ip post failed: " + mCurIpBean.getIp());
                mCurIpBean.reduceWeight();
            }
            // 尝试先与topdata进行联系，如果失败则再与备份服务器通联。
            String updateUrl = UPLOAD_UPDATE_URL;
            // The fallback runs only when the first attempt used exactly the UPLOAD_TOPDATA_URL
            // constant; an IP-based, old-domain, custom, debug or update host leaves the failure
            // as it is.
            if (UPLOAD_TOPDATA_URL.equals(mHost)) {
                UtilTool.logStatic("postData failed, switch host");
                if (!mIsUseNewUrl) {
                    try {
                        updateUrl = Base64.decodeToString(UPLOAD_UPDATE_URL_OLD, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The second try passes isInitiative false, so no IP is picked, and its result
                // changes no weights; mCurIpBean still refers to the first IP, which has already
                // been lowered.
                retVal = prepareConnect(postData, updateUrl, false);
                if (retVal == RET_ERRO_MALFORMEDURLEXCEPTION) {
                    postData.mState = 2;
                    return;
                } else {
                    try {
                        onPost(postData);
                    } catch (Throwable t) {
                        postData.mState = 2;
                    }
                }
            }
        }
    }

    /**
     * Chooses the URL by priority: custom domain (ignoring host), then debug mode, then the
     * built-in hosts, with funId 1030 finally overriding all of them with host or the bean's own
     * mData. A non-null host replaces the built-in or debug choice. With the new domain in use,
     * isInitiative swaps both built-in hosts for a weighted random IP. Returns RET_ERRO_NONE with
     * mUrlConn set, or an error code.
     */
    public int prepareConnect(PostBean pb, String host, boolean isInitiative) {
        int ret = RET_ERRO_NONE;
        try {
            HttpURLConnection urlConnection = null;
            Proxy proxy = null;

            URL url = null;
            String topdataUrl = UPLOAD_TOPDATA_URL;
            String updateUrl = UPLOAD_UPDATE_URL;
            if (mCustomUrl != null) {
                mHost = mCustomUrl;
                url = new URL(pb.mFunId == 19 ? mHost + BASIC_CONTROL : mHost);
            } else if (StatisticsManager.getInstance(mContext).getDebugMode()) {
                mHost = host == null ? POST_DATA_DEBUG_URL : host;
                url = new URL(mHost);
            } else {
                if (!mIsUseNewUrl) {
                    try {
                        updateUrl = Base64.decodeToString(UPLOAD_UPDATE_URL_OLD, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        topdataUrl = Base64.decodeToString(UPLOAD_TOPDATA_URL_OLD, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (isInitiative) {
                    mCurIpBean = IpSwitchController.getRandomIpBean();
                    if (mCurIpBean != null) {
                        topdataUrl = URL_PREFIX + mCurIpBean.getIp() + URL_SUFFIX;
                        updateUrl = URL_PREFIX + mCurIpBean.getIp() + URL_SUFFIX;
                        UtilTool.logStatic("switch to ip: " + mCurIpBean.getIp());
                    }
                }

                if (pb.mFunId == 19) { // 基本信息请求需要返回json响应
                    mHost = host != null ? host : topdataUrl;
                    url = new URL(mHost + BASIC_CONTROL);
                } else {
                    // For example, a logId 45 bean with host null and the new domain lands on
                    // UPLOAD_TOPDATA_URL, while any other non-19 bean goes to UPLOAD_UPDATE_URL.
                    if (pb.mLogId == 45) {
                        mHost = host == null ? topdataUrl : host;
                    } else {
                        mHost = host != null ? host : updateUrl;
                    }
                    url = new URL(mHost);
                }
            }

            // 此类数据自带目标地址
            if (pb.mFunId == 1030) {
                mHost = host == null ? pb.mData : host;
                url = new URL(mHost);
            }

            // A proxy is only used for this connection kind when the network type is not 1: type 2
            // takes the system default proxy host and port, any other type takes UtilTool's own,
            // and any exception leaves proxy null so the connection is direct.
            if (UtilTool.isCWWAPConnect(mContext)) {
                if (UtilTool.getNetWorkType(mContext) != 1) {
                    try {
                        if (UtilTool.getNetWorkType(mContext) == 2) {
                            String apnHost = android.net.Proxy.getDefaultHost();
                            int port = android.net.Proxy.getDefaultPort();
                            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(apnHost, port));
                        } else {
                            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(UtilTool.getProxyHost(mContext), UtilTool.getProxyPort(mContext)));
                        }
                    } catch (Exception e) {
                        // 代理不可用时直接连接
                        proxy = null;
                    }
                }
            }
            if (proxy != null) {
                urlConnection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            // openConnection does not connect yet, so these settings, including 30-second connect
            // and read timeouts, apply before the request is sent.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT);
            urlConnection.setReadTimeout(HTTP_REQUEST_TIMEOUT);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("sdk_version", "1.56");
            urlConnection.setRequestProperty("package", mContext.getPackageName());
            // mUrlConn is replaced only on success; after an error it still holds the previous
            // connection, if any.
            mUrlConn = urlConnection;
        } catch (MalformedURLException e) {
            ret = RET_ERRO_MALFORMEDURLEXCEPTION;
        } catch (Exception e) {
            e.printStackTrace();
            ret = RET_ERRO_EXCEPTION;
        }

        // The retry happens only when mHost was exactly UPLOAD_TOPDATA_URL; with a built-in host,
        // the recursive call sets mHost to the update URL, so it recurses at most once.
        if (ret != RET_ERRO_NONE) {
            // 尝试先与topdata进行联系，如果失败则再与备份服务器通联。
            String updateUrl = UPLOAD_TOPDATA_URL;
            if (UPLOAD_TOPDATA_URL.equals(mHost)) {
                UtilTool.logStatic("prepareConnection failed, switch host");
                updateUrl = UPLOAD_UPDATE_URL;
            } else {
                return ret;
            }
            ret = prepareConnect(pb, updateUrl, false);
        }
        return ret;
    }

    /**
     * Joins the bean's mData with each chained mNext's mData, separated by CRLF, and stops at the
     * first null bean or null mData. For A→B→null the result is "A\r\nB". A null pb.mData makes
     * the StringBuilder constructor throw NullPointerException.
     */
    public StringBuilder buildData(PostBean pb) throws Throwable {
        StringBuilder sb = new StringBuilder(pb.mData);
        PostBean pbTmp = pb.mNext;

        while (pbTmp != null && pbTmp.mData != null) {
            sb.append("\r\n");
            sb.append(pbTmp.mData);
            pbTmp = pbTmp.mNext;
        }
        return sb;
    }
}
