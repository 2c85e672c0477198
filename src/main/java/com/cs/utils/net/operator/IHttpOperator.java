package com.cs.utils.net.operator;

import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Turns a request's HTTP answer into its response value.
 */
public interface IHttpOperator {

    IResponse operateHttpResponse(THttpRequest request, HttpResponse response) throws IOException;
}
