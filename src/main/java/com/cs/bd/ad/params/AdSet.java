/*
 * An immutable list of (ad source, ad style) pairs that answers membership by a linear scan.
 * AdLoadController uses one set to skip sources and another to route sources to the outer loader.
 */
package com.cs.bd.ad.params;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of (ad source, ad style) pairs: the types a caller supports, or the ones it loads itself.
 */
public class AdSet {
    private final List<AdType> mAdTypes;

    private AdSet(List<AdType> adTypes) {
        // The copy keeps later Builder.add calls from changing a set already built.
        mAdTypes = new ArrayList<>(adTypes);
    }

    /**
     * Both numbers must match one entry. An empty set contains nothing, so an empty support set
     * skips every source, while a null one allows all.
     */
    public boolean contains(int adSource, int adStyle) {
        for (AdType type : mAdTypes) {
            if (type.mAdSource == adSource && type.mAdStyle == adStyle) {
                return true;
            }
        }
        return false;
    }

    public static class AdType {
        public final int mAdSource;
        public final int mAdStyle;

        public AdType(int adSource, int adStyle) {
            mAdSource = adSource;
            mAdStyle = adStyle;
        }

        @Override
        public String toString() {
            return mAdSource + "_" + mAdStyle;
        }
    }

    public static class Builder {
        private final List<AdType> mAdTypes = new ArrayList<>();

        public Builder add(AdType adType) {
            mAdTypes.add(adType);
            return this;
        }

        public AdSet build() {
            return new AdSet(mAdTypes);
        }
    }
}
