/*
 * Immutable pair of a source code and a style code that acts as a value key: equals and hashCode
 * both use only these two ints, so equal pairs match in hash maps and sets.
 */
package flow.frame.ad;

/**
 * 广告类型
 */
public class AdType {
    public final int mSource;
    public final int mStyle;

    public AdType(int source, int style) {
        mSource = source;
        mStyle = style;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdType adType = (AdType) o;
        return mSource == adType.mSource &&
                mStyle == adType.mStyle;
    }

    @Override
    public int hashCode() {
        int result = mSource;
        // With source 2 and style 3 this gives 31 * 2 + 3 = 65.
        result = 31 * result + mStyle;
        return result;
    }
}
