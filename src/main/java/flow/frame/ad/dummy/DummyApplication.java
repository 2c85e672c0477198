package flow.frame.ad.dummy;

import android.app.Application;

/**
 * The Application a {@link DummyActivity} reports: a stand-in over the host application's own
 * context.
 */
public class DummyApplication extends Application {

    /**
     * Takes on the host application's context, so calls on this one reach it.
     */
    public void invokeAttach(Application application) {
        attachBaseContext(application.getBaseContext());
    }
}
