package flow.frame.util;

/**
 * A StringBuilder for log lines: arrays are appended element by element, and with empty-as-null
 * on an empty text shows as "null".
 */
public class TextBuilder {

    private final StringBuilder mBuilder = new StringBuilder();
    private boolean mEmptyAsNull = true;

    public TextBuilder setEmptyAsNullEnable(boolean enable) {
        mEmptyAsNull = enable;
        return this;
    }

    public TextBuilder append(Object obj) {
        if (obj instanceof Object[]) {
            return append((Object[]) obj);
        }
        String text = String.valueOf(obj);
        mBuilder.append(mEmptyAsNull && text.isEmpty() ? "null" : text);
        return this;
    }

    public TextBuilder append(Object[] objs) {
        if (objs == null) {
            return append((Object) null);
        }
        for (Object obj : objs) {
            append(obj);
        }
        return this;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
