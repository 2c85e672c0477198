/*
 * Finds an ActivityProxy class for a context, and builds and starts intents for target activities,
 * with or without a request code.
 */
package flow.frame.lib;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import flow.frame.activity.ActivityProxy;

public interface IActivityLauncher {

    /**
     * Null when there is no proxy class for this context.
     */
    @Nullable
    Class<? extends ActivityProxy> findProxy(Context context);

    Intent newIntent(Context context, Class targetActivity);

    void startActivity(Context context, Intent intent);

    void startActivityForResult(Context context, Intent intent, int requestCode);
}
