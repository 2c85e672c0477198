/*
 * Pairs a requested virtual module id with the source bean that answered and the ads it loaded.
 * All three are set in the constructor and only read afterwards.
 */
package com.cs.bd.ad.bean;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

/**
 * The result of one module load: the source that answered and the ads it loaded.
 */
public class AdModuleInfoBean {
    private final int mVirtualModuleId;
    private final BaseModuleDataItemBean mModuleDataItemBean;
    private final SdkAdSourceAdInfoBean mSdkAdSourceAdInfoBean;

    public AdModuleInfoBean(int virtualModuleId, BaseModuleDataItemBean moduleDataItemBean,
                            SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
        mVirtualModuleId = virtualModuleId;
        mModuleDataItemBean = moduleDataItemBean;
        mSdkAdSourceAdInfoBean = sdkAdSourceAdInfoBean;
    }

    public int getVirtualModuleId() {
        return mVirtualModuleId;
    }

    public BaseModuleDataItemBean getModuleDataItemBean() {
        return mModuleDataItemBean;
    }

    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return mSdkAdSourceAdInfoBean;
    }

    @Override
    public String toString() {
        // The ads are left out. The source is printed through its own toString, for example
        // "{vmId=5, source={moduleId=5, source=2, type=1}}".
        return "{vmId=" + mVirtualModuleId + ", source=" + mModuleDataItemBean + "}";
    }
}
