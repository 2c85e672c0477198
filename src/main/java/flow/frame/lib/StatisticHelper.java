package flow.frame.lib;

import android.app.Application;
import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * Facade over the statistics SDK: the device ids it keeps, and its start with the host's Env.
 */
public class StatisticHelper {
    private static volatile StatisticHelper sInstance;
    private final Context mContext;

    private StatisticHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static StatisticHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StatisticHelper.class) {
                if (sInstance == null) {
                    sInstance = new StatisticHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Whether the statistics SDK is in this build.
     */
    public boolean isAvailable(Context context) {
        try {
            Class.forName("com.cs.statistic.StatisticsManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public String getUDID() {
        return StatisticsManager.getUserId(mContext);
    }

    public String getGoogleId() {
        return StatisticsManager.getGoogleAdID(mContext);
    }

    /**
     * Starts the statistics SDK under the Env's channel, as the host would.
     */
    public void autoInit(Env env) {
        String pkg = mContext.getPackageName();
        if (mContext instanceof Application) {
            StatisticsManager.enableApplicationStateStatistic((Application) mContext);
        }
        StatisticsManager.initBasicInfo(pkg, env.getChannel(), pkg + ".staticsdkprovider");
        StatisticsManager.getInstance(mContext);
    }
}
