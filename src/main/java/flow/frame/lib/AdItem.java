/*
 * Wraps one ad SDK module bean and exposes its ids, source and ad object through IAdItem; AdHelper
 * reads the same bean back for its statistics calls.
 */
package flow.frame.lib;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import flow.frame.util.DataUtil;

public class AdItem implements IAdHelper.IAdItem {

    public AdItem(AdModuleInfoBean adModuleInfoBean) {
        mAdModuleInfoBean = adModuleInfoBean;
    }

    /**
     * Package-private so AdHelper can read the bean directly.
     */
    final AdModuleInfoBean mAdModuleInfoBean;

    @Override
    public int getModuleId() {
        BaseModuleDataItemBean baseModuleDataItemBean = mAdModuleInfoBean.getModuleDataItemBean();
        // Gives -1 when the bean has no data item.
        return baseModuleDataItemBean != null ? baseModuleDataItemBean.getModuleId() : -1;
    }

    @Override
    public int getAdSource() {
        BaseModuleDataItemBean baseModuleDataItemBean = mAdModuleInfoBean != null ? mAdModuleInfoBean.getModuleDataItemBean() : null;
        // Falls back to 0 when the bean or its data item is missing.
        return baseModuleDataItemBean != null ? baseModuleDataItemBean.getAdvDataSource() : 0;
    }

    @Override
    public int getVirtualModuleId() {
        return mAdModuleInfoBean.getVirtualModuleId();
    }

    @Override
    public String getAdUnitId() {
        BaseModuleDataItemBean baseModuleDataItemBean = mAdModuleInfoBean.getModuleDataItemBean();
        // Takes the first entry of getFbIds; a missing data item passes null to getFirst.
        return DataUtil.getFirst(baseModuleDataItemBean != null ? baseModuleDataItemBean.getFbIds() : null);
    }

    @Override
    public Object getAdObject() {
        // As in AdHelper's statistics, only the first ad view is used.
        SdkAdSourceAdWrapper adWrapper = mAdModuleInfoBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0);
        return adWrapper.getAdObject();
    }

    @Override
    public String toString() {
        // JSON-like text for logs; the bean is inserted unquoted through its own toString.
        return "{\"mAdModuleInfoBean\":" + mAdModuleInfoBean + "}";
    }
}
