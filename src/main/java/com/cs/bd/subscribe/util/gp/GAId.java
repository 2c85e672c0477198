/*
 * Resolves the Google advertising ID on a background thread as soon as an instance is built. It
 * tries the reflective GpsHelper lookup first and a direct AdvertisingIdClient call second. The
 * result is stored in a volatile field that getAdvertisingId reads, so callers see DEFAULT until
 * the thread finishes, or if both lookups fail.
 */
package com.cs.bd.subscribe.util.gp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cs.bd.subscribe.util.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GAId {
    Context mContext;

    public GAId(@NonNull Context context) {
        mContext = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adId = null;
                GpsHelper.AdvertisingInfo info = GpsHelper.fetchAdvertisingInfoSync(mContext);
                if (info != null) {
                    adId = info.mAdvertisingId;
                }
                // A null or empty ID from the reflective path falls through to the direct client
                // call. Exceptions from that call are logged and leave adId null.
                if (TextUtils.isEmpty(adId)) {
                    Logger.w("GAId:sdk retrieve fail");
                    try {
                        adId = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
                        Logger.d("GAId:service retrieve finish");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.w("GAId:service retrieve fail ", e.toString());
                    }
                } else {
                    Logger.d("GAId:sdk retrieve success");
                }
                synchronized (GAId.this) {
                    mAdvertisingId = adId;
                    Logger.i("GAId:retrieved=", getAdvertisingId());
                }
            }
        }, "getGAId").start();
    }

    public static final String DEFAULT = "UnableRetrieved";

    /**
     * Written once by the "getGAId" thread. It is volatile so that reader threads see the stored
     * value without taking the lock.
     */
    volatile String mAdvertisingId = null;

    public String getAdvertisingId() {
        return Logger.isEmpty(mAdvertisingId) ? DEFAULT : mAdvertisingId;
    }
}
