package com.cs.utils.net.request;

import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.operator.IHttpOperator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request for HttpAdapter: where, how, with what, and who hears the outcome.
 */
public class THttpRequest {

    public static final int PROTOCOL_GET = 0;
    public static final int PROTOCOL_POST = 1;

    private final String mUrl;

    private final IConnectListener mReceiver;

    private HashMap<String, String> mParamMap;

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    private int mProtocol = PROTOCOL_GET;

    private int mTimeoutValue = 30 * 1000;

    private int mRequestPriority;

    private IHttpOperator mOperator;

    public THttpRequest(String url, IConnectListener receiver) {
        mUrl = url;
        mReceiver = receiver;
    }

    public String getUrl() {
        return mUrl;
    }

    public IConnectListener getReceiver() {
        return mReceiver;
    }

    /** The parameters: the query of a GET, the form body of a POST. */
    public void setParamMap(HashMap<String, String> paramMap) {
        mParamMap = paramMap;
    }

    public HashMap<String, String> getParamMap() {
        return mParamMap;
    }

    /** PROTOCOL_GET or PROTOCOL_POST. */
    public void setProtocol(int protocol) {
        mProtocol = protocol;
    }

    public int getProtocol() {
        return mProtocol;
    }

    /** Connect and read timeout, in ms. */
    public void setTimeoutValue(int timeoutValue) {
        mTimeoutValue = timeoutValue;
    }

    public int getTimeoutValue() {
        return mTimeoutValue;
    }

    /** Queued requests with a higher priority are sent first. */
    public void setRequestPriority(int requestPriority) {
        mRequestPriority = requestPriority;
    }

    public int getRequestPriority() {
        return mRequestPriority;
    }

    public void setOperator(IHttpOperator operator) {
        mOperator = operator;
    }

    public IHttpOperator getOperator() {
        return mOperator;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
