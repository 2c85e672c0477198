package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.bean.BaseBean;
import com.cs.bd.luckydog.core.http.bean.HealthBean;

import flow.frame.util.JSON;

/**
 * Whether the server is up: its code is the answer, so no code is an error here.
 */
public class HealthAction extends LuckyDogAction<HealthBean> {

    public static final String TAG = "HealthAction";

    public HealthAction() {
        super(TAG, HealthBean.class, "/api/v1/health");
    }

    @Override
    protected HealthBean parse(@NonNull String raw) throws Exception {
        HealthBean bean = JSON.from(raw, HealthBean.class);
        if (bean == null) {
            throw new ApiException("Unable to parse json data from: " + raw);
        }
        BaseBean.injectTimestamp(bean, JSON.parse(raw).optLong(BaseBean.FIELD_TIMESTAMP));
        return bean;
    }
}
