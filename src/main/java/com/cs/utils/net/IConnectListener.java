package com.cs.utils.net;

import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import org.apache.http.HttpResponse;

/**
 * Hears how a THttpRequest goes. Reason codes are HttpAdapter's REASON_* values.
 */
public interface IConnectListener {

    void onStart(THttpRequest request);

    /** A 2xx answer, as the request's operator made it. */
    void onFinish(THttpRequest request, IResponse response);

    /** No answer could be had or read. */
    void onException(THttpRequest request, int reasonCode);

    /** An answer with an error status. */
    @Deprecated
    void onException(THttpRequest request, HttpResponse response, int reasonCode);
}
