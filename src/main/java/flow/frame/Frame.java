package flow.frame;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for framework parts that have no Context of their own.
 */
public class Frame {
    public static final String TAG = "Frame";

    private static volatile Frame instance;

    private volatile Context mContext;

    private Frame() {
    }

    public static Frame getInstance() {
        if (instance == null) {
            synchronized (Frame.class) {
                if (instance == null) {
                    instance = new Frame();
                }
            }
        }
        return instance;
    }

    public void setup(Application application) {
        mContext = application.getApplicationContext();
    }

    /**
     * Null until setup is called.
     */
    public Context getContext() {
        return mContext;
    }
}
