/*
 * Wraps one SDK module data item as an IAdSource, exposing the unit id and init id that outer
 * loaders need.
 */
package flow.frame.lib;

import android.support.annotation.Nullable;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import flow.frame.util.DataUtil;

public class AdSource implements IAdHelper.IAdSource {
    private final BaseModuleDataItemBean mRaw;

    public AdSource(BaseModuleDataItemBean raw) {
        mRaw = raw;
    }

    @Override
    public String getAdUnitId() {
        // Takes the first entry of getFbIds with "" as the fallback; AdLoader stops the outer load
        // when this is empty.
        return DataUtil.getFirst(mRaw.getFbIds(), "");
    }

    @Override
    public BaseModuleDataItemBean getRaw() {
        return mRaw;
    }

    @Nullable
    @Override
    public String getSourceInitId() {
        return mRaw.getFbTabId();
    }

    @Override
    public String toString() {
        // JSON-like text used in AdLoader's logs; a null init id appears as the text null.
        return "{" +
                "\"SourceInitId\":\"" + getSourceInitId() + '\"' +
                ",\"AdUnitId\":\"" + getAdUnitId() + '\"' +
                '}';
    }
}
