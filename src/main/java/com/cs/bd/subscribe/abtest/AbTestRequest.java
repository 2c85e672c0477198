/*
 * Builds an A/B centre request from the local config and device data, sends it, and turns the
 * reply into a JSONObject handed to an Answer. startRequest uses it for config 634 and caches a
 * good answer. send is package-visible, so other requests reuse the same parameter set and error
 * handling. Each failure path answers null: a non-JSON reply, the error callback, and an exception
 * while building or sending. So the Answer learns that the request ended.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.cpcphone.abtestcenter.AbtestCenterService;
import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches config 634 (the screen-change gate) from the A/B centre and caches it.
 */
public class AbTestRequest {
    /**
     * Application context, so a pending request cannot keep an Activity alive.
     */
    private final Context mContext;

    public AbTestRequest(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startRequest() {
        send(mContext, 634, new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // A null answer skips the update, leaving the previously cached 634 config as it
                // was.
                if (json != null) {
                    SAbBean634.updateSAbBean634(mContext, json, false);
                }
            }
        });
    }

    interface Answer {
        /** On the main thread (where the A/B client answers); null when the request failed. */
        void onAnswer(JSONObject json);
    }

    /**
     * Asks the A/B centre for one config (sid) of this user: product, version, country, days since install,
     * upgrade or new, and the buy channel.
     */
    static void send(final Context context, int sid, final Answer answer) {
        LocalConfig config = SubscribeManager.getInstance(context).getLocalConfig();
        UtmSrcInfo utm = config.getUtmSource();
        // sid asks for a single config id. isupgrade sends 1 for an upgraded install and 2 for a
        // new one.
        AbtestCenterService.Builder builder = new AbtestCenterService.Builder()
                .sid(new int[]{sid})
                .cid(Integer.parseInt(SubscribeManager.getInstance(context).getProduct().getCid()))
                .cversion(AppUtils.getAppVersionCode(context))
                .local(Machine.getCountry(context))
                .entrance(AbtestCenterService.Builder.Entrance.MAIN_PACKAGE)
                .cdays(AbController.calculateCDays(context))
                .isupgrade(config.getIsUpgrade() ? 1 : 2)
                .aid(Machine.getAndroidId(context));
        // Optional fields are sent only when known: user_from when it is not null, and utm_source
        // when the buy channel is non-empty.
        if (utm.getUserFrom() != null) {
            builder.user_from(utm.getUserFrom());
        }
        if (!TextUtils.isEmpty(utm.getBuyChannel())) {
            builder.utm_source(utm.getBuyChannel());
        }
        try {
            builder.build(context).send(new AbtestCenterService.ResultCallback() {
                @Override
                public void onResponse(String response) {
                    JSONObject json = null;
                    try {
                        // A reply that is not JSON logs a warning and leaves json null. The Answer
                        // then gets the same null as for a failed request.
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        Logger.w("A/B config is not JSON: ", response);
                    }
                    answer.onAnswer(json);
                }

                @Override
                public void onError(String message, int code) {
                    Logger.w("A/B request failed: ", message);
                    answer.onAnswer(null);
                }
            });
        } catch (Exception e) {
            // An exception from build or send is logged and reported as a null answer instead of
            // reaching the caller.
            Logger.w("A/B request not sent: ", e.toString());
            answer.onAnswer(null);
        }
    }
}
