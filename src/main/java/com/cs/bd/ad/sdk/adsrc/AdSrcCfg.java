/*
 * Bundles the request parameters with one server ad item and derives from it the ids and count
 * that the GDT loaders read; every getter tolerates a null item.
 */
package com.cs.bd.ad.sdk.adsrc;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.utils.StringUtils;

public class AdSrcCfg {
    private final AdSdkParamsBuilder adSdkParams;
    private final BaseModuleDataItemBean dataItemBean;

    public AdSrcCfg(
            AdSdkParamsBuilder adSdkParams,
            BaseModuleDataItemBean dataItemBean) {
        this.adSdkParams = adSdkParams;
        this.dataItemBean = dataItemBean;
    }

    public AdSdkParamsBuilder getAdSdkParams() {
        return adSdkParams;
    }

    public String getAppId() {
        return dataItemBean != null ? dataItemBean.getFbTabId() : null;
    }

    public BaseModuleDataItemBean getDataItemBean() {
        return dataItemBean;
    }

    public int getDesireCount() {
        // Clamps the count to at least one. A count of 0 or -2 gives 1, 5 gives 5, and a null item
        // gives 1.
        return dataItemBean != null ? Math.max(1, dataItemBean.getFbAdvCount()) : 1;
    }

    public String getPlacementId() {
        // Only the first id is used; a null item, a null array or an empty array each give null.
        final String[] ids = dataItemBean != null ? dataItemBean.getFbIds() : null;
        return ids != null && ids.length > 0 ? ids[0] : null;
    }

    public boolean isValid() {
        // A null item or missing first id makes the config invalid.
        return !StringUtils.isEmpty(getPlacementId());
    }
}
