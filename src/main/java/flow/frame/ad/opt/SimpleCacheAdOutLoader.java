/*
 * Base out-loader that only stores the flag isAlreadyCached reports; it starts false and the
 * setter returns this for chaining.
 */
package flow.frame.ad.opt;

import flow.frame.lib.IAdHelper;

/**
 * 简单的缓存加载器
 */
public abstract class SimpleCacheAdOutLoader implements IAdHelper.ICacheAdOutLoader{
    private boolean mAlreadyCached;

    public SimpleCacheAdOutLoader setAlreadyCached(boolean alreadyCached) {
        mAlreadyCached = alreadyCached;
        return this;
    }

    @Override
    public boolean isAlreadyCached() {
        return mAlreadyCached;
    }
}
