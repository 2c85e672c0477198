/*
 * Holds an optional custom server address read once from the string resource named by
 * CUSTOM_DOMAIN, and exposes its scheme, host and port. A single instance is created lazily with
 * double-checked locking, and only the context passed to the first getInstance call is ever used.
 * If the string cannot be read or parsed, every getter returns null or -1 and valid is false.
 */
package flow.frame.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class DomainHelper
{
    public static final String TAG = "DomainHelper";

    static final String CUSTOM_DOMAIN = "cfg_commerce_custom_domain";

    private final boolean mIsIP;
    private Context mContext;
    private ResourcesFinder mResFinder;
    private Uri mCustomDomain;

    private static volatile DomainHelper sInstance;

    private DomainHelper(Context context)
    {
        mContext = context.getApplicationContext();
        mResFinder = new ResourcesFinder(getHostContext(context));
        String customDomainConfig = null;
        try {
            customDomainConfig = mResFinder.getString(CUSTOM_DOMAIN);
            mCustomDomain = Uri.parse(customDomainConfig);
        }
        catch (Throwable e) {
            mCustomDomain = null;
        }
        String host = getHost();
        // True when the host is groups of digits joined by at least one dot; a host containing
        // letters gives false.
        mIsIP = host != null ? Pattern.matches("^\\d+(\\.\\d+)+", host) : false;
        FlowLog.d(TAG, "Custom Domain config is[" + customDomainConfig + "] parsed is "
                + (mCustomDomain != null ? mCustomDomain.toString() : null) + " IsIP=" + mIsIP);
    }

    static Context getHostContext(Context context)
    {
        if (context != null) {
            // Unwraps ContextWrapper layers until it reaches a context that is not a wrapper or
            // whose base is null; null input returns null.
            while (context instanceof ContextWrapper) {
                ContextWrapper wrapper = (ContextWrapper)context;
                if (wrapper.getBaseContext() == null) {
                    break;
                }
                else {
                    context = wrapper.getBaseContext();
                }
            }
            return context;
        }

        return context;
    }

    public static DomainHelper getInstance(Context ctx)
    {
        if (sInstance == null) {
            synchronized (DomainHelper.class) {
                if (sInstance == null) {
                    sInstance = new DomainHelper(ctx);
                }
            }
        }
        return sInstance;
    }

    public String getHost()
    {
        return mCustomDomain != null ? mCustomDomain.getHost() : null;
    }

    public int getPort()
    {
        return mCustomDomain != null ? mCustomDomain.getPort() : -1;
    }

    public String getPortHost()
    {
        int port = getPort();
        // Uri.getPort gives -1 when no port is written, so the host alone is returned; with port
        // 8080 the result is host:8080.
        return port > -1 ? getHost() + ":" + port : getHost();
    }

    public String getSchema()
    {
        return mCustomDomain != null ? mCustomDomain.getScheme() : null;
    }

    public boolean isIP()
    {
        return mIsIP;
    }

    public Uri getCustomDomain()
    {
        return mCustomDomain;
    }

    public boolean valid()
    {
        return !TextUtils.isEmpty(getSchema()) && !TextUtils.isEmpty(getHost());
    }
}
