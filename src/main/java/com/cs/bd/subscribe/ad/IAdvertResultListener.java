/*
 * Callback pair reporting, for a module id, whether its ad was shown or failed.
 */
package com.cs.bd.subscribe.ad;

public interface IAdvertResultListener {
    void onAdShow(String realModuleId);

    void onAdFail(String realModuleId);
}
