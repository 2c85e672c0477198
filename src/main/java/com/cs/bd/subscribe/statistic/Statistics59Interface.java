package com.cs.bd.subscribe.statistic;

import android.content.Context;

/**
 * The 59 pay statistics the billing code sends (see Statistc59).
 */
public interface Statistics59Interface {
    void uploadGpPayClick(Context context, String pid, String position, String type);

    void uploadGpPaySuccess(Context context, String pid, String position, String type);

    void uploadPayCheckSuccess(Context context, String pid, String position, String type);
}
