/*
 * One method per paywall event; the parameter order is not shared, so match each method's own
 * signature when calling it.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

/**
 * The 103 statistics the official paywall sends (see Statistics for the fields).
 */
public interface StatisticsInterface {
    void upBtClick(Context context, String sender, String position, String associatedObj, String remark, String aId);

    void upSubPageShow(Context context, String sender, String position, String associatedObj, String remark, String aId);

    void upSubPageClose(Context context, String sender, String position, String associatedObj, String remark, String aId);

    /**
     * Here position comes last and there is no remark, unlike the page and button events.
     */
    void upOrderQuery(Context context, String sender, String tabCategory, String associatedObj, String aId, String position);

    void upPayState(Context context, String sender, String pid, String type, String tabCategory, String position,
                    String associatedObj, String aId, String remark);
}
