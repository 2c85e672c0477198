package flow.frame.ad.opt.mopub;

import android.content.Context;
import android.text.TextUtils;

import flow.frame.util.FlowLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts AppMonet, MoPub's bidder, once per application id before the MoPub opts load. The build
 * holds no AppMonet SDK, so starting records the id; the id then goes to the ad SDK with the load
 * (IAdLoader.setMonetAppId).
 */
public class Appmonet {
    private static final String TAG = "Appmonet";
    private static final Set<String> sStarted = new HashSet<>();

    /**
     * @return whether this call started the id; false for an empty id or one already started
     */
    public static synchronized boolean initMonet(Context context, String appMonetId) {
        if (TextUtils.isEmpty(appMonetId) || !sStarted.add(appMonetId)) {
            return false;
        }
        FlowLog.d(TAG, "initMonet: ", appMonetId);
        return true;
    }
}
