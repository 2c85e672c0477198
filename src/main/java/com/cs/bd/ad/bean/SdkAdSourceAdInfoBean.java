/*
 * Collects loaded ad objects in a single list, each tagged with the app key of the source that
 * loaded it.
 */
package com.cs.bd.ad.bean;

import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads one source loaded, each wrapped in a {@link SdkAdSourceAdWrapper}.
 */
public class SdkAdSourceAdInfoBean {
    private final List<SdkAdSourceAdWrapper> mAdViewList = new ArrayList<>();

    /**
     * Each call appends in the given order, so repeated calls accumulate.
     */
    public void addAdViewList(String appKey, List<Object> adObjects) {
        for (Object adObject : adObjects) {
            mAdViewList.add(new SdkAdSourceAdWrapper(appKey, adObject));
        }
    }

    /**
     * The live list is returned, so callers see and change the same wrappers.
     */
    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return mAdViewList;
    }
}
