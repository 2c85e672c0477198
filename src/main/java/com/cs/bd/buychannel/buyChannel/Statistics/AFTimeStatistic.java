/*
 * Measures the uptime between a start and a stop call and reports it as a statistic. Results from
 * before BuyChannelApi.hasInit is set are queued and sent by a later check call. All static state
 * is read and changed under the class monitor.
 */
package com.cs.bd.buychannel.buyChannel.Statistics;

import android.content.Context;
import android.os.SystemClock;

import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuyChannelDataMgr;

import java.util.ArrayList;
import java.util.List;

public class AFTimeStatistic {
    private static final int NOT_SET = -1;
    /**
     * Holds NOT_SET except between start and the next stop.
     */
    private static long sStartTimeStamp = NOT_SET;
    /**
     * Created lazily; it stays null until the first bean is queued.
     */
    private static List<TimeBean> sTimeBeanList;

    private static void append(TimeBean bean) {
        synchronized (AFTimeStatistic.class) {
            if (sTimeBeanList == null) {
                sTimeBeanList = new ArrayList<>();
            }
            sTimeBeanList.add(bean);
        }
    }

    public static void check(Context context) {
        // 上传队列中尚未上传的统计
        synchronized (AFTimeStatistic.class) {
            if (sTimeBeanList != null && !sTimeBeanList.isEmpty()) {
                for (TimeBean bean : sTimeBeanList) {
                    bean.upload(context);
                }
                // The queue is cleared after sending so a later check does not upload the same
                // beans again.
                sTimeBeanList.clear();
            }
        }
    }

    public static void start(Context context) {
        synchronized (AFTimeStatistic.class) {
            sStartTimeStamp = SystemClock.uptimeMillis();
        }
    }

    public static void stop(Context context, String conversionData) {
        synchronized (AFTimeStatistic.class) {
            if (sStartTimeStamp != NOT_SET) {
                BuyChannelDataMgr instance = BuyChannelDataMgr.getInstance(context);
                // The flag is read before setFirstAF runs, so this bean keeps the earlier value.
                boolean isFirstAF = instance.isFirstAF();
                if (isFirstAF) {
                    instance.setFirstAF();
                }
                // Example: start at uptime 5000 ms and stop at 7500 ms gives 2.5 seconds.
                float secs = (SystemClock.uptimeMillis() - sStartTimeStamp) / 1000f;
                TimeBean bean = new TimeBean();
                bean.secs = secs;
                bean.isFirstAF = isFirstAF;
                bean.conversionData = conversionData;
                // 未初始化时先加入队列，之后再上传
                if (BuyChannelApi.hasInit) {
                    bean.upload(context);
                } else {
                    append(bean);
                }

                // The reset means a second stop without a new start records nothing.
                sStartTimeStamp = NOT_SET;
            }
        }
    }

    static class TimeBean {
        float secs;
        boolean isFirstAF;
        String conversionData;

        void upload(Context context) {
            float secs = this.secs;
            // Sends "1" for a first measurement and "2" otherwise.
            String typeName = isFirstAF ? "1" : "2";
            StatisticsDebug.upAfGetTime(context,
                    String.valueOf(secs),
                    typeName,
                    conversionData);
        }
    }

}
