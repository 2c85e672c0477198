package flow.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A part of a {@link BasePref} file: its keys are stored as prefix + "_" + key.
 */
public class SubBasePref extends BasePref {

    private final String mPrefix;

    SubBasePref(Context context, SharedPreferences pref, String prefix) {
        super(context, pref);
        mPrefix = prefix;
    }

    @Override
    public String getKey(String key) {
        return mPrefix + "_" + key;
    }
}
