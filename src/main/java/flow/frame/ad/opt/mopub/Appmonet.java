package flow.frame.ad.opt.mopub;

import android.content.Context;

import flow.frame.util.FlowLog;

/**
 * Starts AppMonet, MoPub's bidder, before the MoPub opts load. The build holds no AppMonet SDK, so
 * there is nothing to start; the id goes to the ad SDK with the load (IAdLoader.setMonetAppId).
 */
public class Appmonet {
    private static final String TAG = "Appmonet";

    public static void initMonet(Context context, String appMonetId) {
        FlowLog.d(TAG, "initMonet: ", appMonetId);
    }
}
