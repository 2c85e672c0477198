/*
 * Holds the inputs of one ad load as final fields, which only the nested Builder can set. Its
 * constructor takes the four required values: context, virtual module id, tab category and
 * listener. Each optional value has a chained setter. build() copies the builder's current values
 * into a new instance, so later setter calls do not change an object already built, though both
 * still refer to the same config, AdSet and loader objects.
 */
package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.http.AdSdkRequestHeader;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;

/**
 * Everything one ad load needs: the module (virtual module id), who hears the result, the user's
 * data the server targets by, the types the caller can show and the per-network configs.
 */
public class AdSdkParamsBuilder {
    public final Context mContext;
    /**
     * The server returns sources for this module, and it also keys AdLoadController's cache and
     * tags each delivered AdModuleInfoBean.
     */
    public final int mVirtualModuleId;
    public final String mTabCategory;
    /**
     * Receives every outcome of loadAdBean, including the not-started failure, so it must be
     * non-null for a load. requestAdData builds its params with null here.
     */
    public final AdSdkManager.ILoadAdvertDataListener mLoadAdvertDataListener;
    public final String mBuyuserchannel;
    /**
     * Null only when cdays was never set; requestAdData checks this before copying it.
     */
    public final Integer mCdays;
    /**
     * Null means no user_from; loadAdBean stores the value only when it is non-null.
     */
    public final Integer mUserFrom;
    public final AdSdkRequestHeader.S2SParams mS2SParams;
    public final String mAppMonetApplicationId;
    public final MoPubAdConfig mMoPubAdConfig;
    public final TouTiaoAdCfg mTouTiaoAdCfg;
    public final GdtAdCfg mGdtAdCfg;
    /** The (source, style) pairs the caller can show; null means every type. */
    public final AdSet mSupportAdTypeArray;
    /** The (source, style) pairs the caller loads itself through {@link #mOuterAdLoader}. */
    public final AdSet mFilterAdSourceArray;
    /**
     * Used for a source when it is non-null and either the source's pair is in
     * mFilterAdSourceArray or the SDK has no loader for that source.
     */
    public final OuterAdLoader mOuterAdLoader;

    private AdSdkParamsBuilder(Builder builder) {
        mContext = builder.mContext;
        mVirtualModuleId = builder.mVirtualModuleId;
        mTabCategory = builder.mTabCategory;
        mLoadAdvertDataListener = builder.mLoadAdvertDataListener;
        mBuyuserchannel = builder.mBuyuserchannel;
        mCdays = builder.mCdays;
        mUserFrom = builder.mUserFrom;
        mS2SParams = builder.mS2SParams;
        mAppMonetApplicationId = builder.mAppMonetApplicationId;
        mMoPubAdConfig = builder.mMoPubAdConfig;
        mTouTiaoAdCfg = builder.mTouTiaoAdCfg;
        mGdtAdCfg = builder.mGdtAdCfg;
        mSupportAdTypeArray = builder.mSupportAdTypeArray;
        mFilterAdSourceArray = builder.mFilterAdSourceArray;
        mOuterAdLoader = builder.mOuterAdLoader;
    }

    public static class Builder {
        private final Context mContext;
        private final int mVirtualModuleId;
        private final String mTabCategory;
        private final AdSdkManager.ILoadAdvertDataListener mLoadAdvertDataListener;
        private String mBuyuserchannel;
        private Integer mCdays;
        private Integer mUserFrom;
        private AdSdkRequestHeader.S2SParams mS2SParams;
        private String mAppMonetApplicationId;
        private MoPubAdConfig mMoPubAdConfig;
        private TouTiaoAdCfg mTouTiaoAdCfg;
        private GdtAdCfg mGdtAdCfg;
        private AdSet mSupportAdTypeArray;
        private AdSet mFilterAdSourceArray;
        private OuterAdLoader mOuterAdLoader;

        /**
         * These four cannot change after construction; everything else defaults to null until its
         * setter is called.
         */
        public Builder(Context context, int virtualModuleId, String tabCategory,
                       AdSdkManager.ILoadAdvertDataListener listener) {
            mContext = context;
            mVirtualModuleId = virtualModuleId;
            mTabCategory = tabCategory;
            mLoadAdvertDataListener = listener;
        }

        public Builder buyuserchannel(String buyuserchannel) {
            mBuyuserchannel = buyuserchannel;
            return this;
        }

        /**
         * Takes a primitive, so a set value is never null; leaving cdays unset is the only way to
         * get a null mCdays.
         */
        public Builder cdays(int cdays) {
            mCdays = cdays;
            return this;
        }

        /**
         * Accepts null, which clears any earlier value.
         */
        public Builder userFrom(Integer userFrom) {
            mUserFrom = userFrom;
            return this;
        }

        public Builder s2SParams(AdSdkRequestHeader.S2SParams s2SParams) {
            mS2SParams = s2SParams;
            return this;
        }

        public Builder appMonetApplicationId(String appMonetApplicationId) {
            mAppMonetApplicationId = appMonetApplicationId;
            return this;
        }

        public Builder moPubAdConfig(MoPubAdConfig moPubAdConfig) {
            mMoPubAdConfig = moPubAdConfig;
            return this;
        }

        public Builder touTiaoAdCfg(TouTiaoAdCfg touTiaoAdCfg) {
            mTouTiaoAdCfg = touTiaoAdCfg;
            return this;
        }

        public Builder gdtAdCfg(GdtAdCfg gdtAdCfg) {
            mGdtAdCfg = gdtAdCfg;
            return this;
        }

        public Builder supportAdTypeArray(AdSet supportAdTypeArray) {
            mSupportAdTypeArray = supportAdTypeArray;
            return this;
        }

        public Builder filterAdSourceArray(AdSet filterAdSourceArray) {
            mFilterAdSourceArray = filterAdSourceArray;
            return this;
        }

        public Builder outerAdLoader(OuterAdLoader outerAdLoader) {
            mOuterAdLoader = outerAdLoader;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several params objects.
         */
        public AdSdkParamsBuilder build() {
            return new AdSdkParamsBuilder(this);
        }
    }
}
