package flow.frame.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up the host package's resources by name.
 */
public class ResourcesFinder {

    private final Resources mResources;
    private final String mPackageName;

    public ResourcesFinder(Context context) {
        mResources = context.getResources();
        mPackageName = context.getPackageName();
    }

    /**
     * @throws Resources.NotFoundException when there is no such string
     */
    public String getString(String name) {
        return mResources.getString(getId(name, "string"));
    }

    /**
     * 0 when absent, as for the two below.
     */
    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    private int getId(String name, String type) {
        return mResources.getIdentifier(name, type, mPackageName);
    }
}
