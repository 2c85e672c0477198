package com.cs.bd.ad.sdk.adsrc;

import java.util.List;

/**
 * The result of one {@link AdLoader#load}: the network's ad objects, or its error.
 */
public interface IAdLoadListener {
    void onSuccess(List<Object> adObjects);

    void onFail(int code, String msg);
}
