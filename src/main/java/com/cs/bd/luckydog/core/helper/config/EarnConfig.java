/*
 * Keeps daily counters and offline settlement timestamps under the "earn" prefix in the base
 * class's preference store. Lottery refresh counts live in one plain string set whose entries are
 * "timestamp:<ms>" and "<lottery ordinal>:<count>"; they are discarded when the stored timestamp
 * falls on a different day from the caller's. Per-event counts are encrypted strings "<day
 * start>:<count>" under a key suffixed with the event id, and they are treated as absent once the
 * day changes. Offline settlement records are an encrypted, semicolon-joined list of longs, and
 * reading, writing and appending all lock on this instance.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.cs.bd.luckydog.core.db.earn.Lottery;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.TimeUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EarnConfig extends AbsConfig {
    public static final String TAG = "EarnConfig";
    public static final String PREFIX = "earn";
    /**
     * 作为前缀拼接事件id，并保存为加密状态
     */
    private static final String KEY_EVENT_COUNT_RECORD_PREFIX = "event_count_record_";
    /**
     * 封装为 集合，每一个元素是 “{id}:{Count}” 保存的Lottery-refresh 记录
     */
    private static final String KEY_LOTTERY_REFRESH_RECORDS = "lottery_refresh_records";
    /**
     * 离线结算记录
     */
    private static final String KEY_LOCAL_SETTLEMENT_RECORDS = "local_settlement_records";
    /**
     * Joins settlement timestamps, so [5, 6] is written as "5;6;".
     */
    private static final String SEPARATOR_RECORDS = ";";
    /**
     * {@link #KEY_LOTTERY_REFRESH_RECORDS} 的附加属性
     */
    private static final String KEY_LOTTERY_REFRESH_RECORDS_TIMESTAMP = "timestamp";
    private static final String DIVIDER = ":";

    public EarnConfig() {
        super(PREFIX);
    }

    /**
     * Example: a stored set {"timestamp:T", "0:2", "3:1"} with T on the same day as timestamp
     * gives {0→2, 3→1}. Entries that do not split into two parts, negative ids and counts of zero
     * or less are skipped. A missing timestamp entry, or one on another day, leaves lastTimestamp
     * null and the result empty, so the next save starts the day afresh.
     */
    @NonNull
    private SparseIntArray getLotteryRefreshRecords(long timestamp) {
        // 读取数据
        Set<String> data = mPref.getStringSet(KEY_LOTTERY_REFRESH_RECORDS, null);
        Long lastTimestamp = null;
        long startTimestamp = TimeUtils.getDayStart(timestamp);

        int size = DataUtil.getSize(data);
        SparseIntArray sparseIntArray = new SparseIntArray(size);

        // 解析数据
        if (!DataUtil.isEmpty(data)) {
            for (String s : data) {
                String[] parts = s.split(DIVIDER);

                // 解析正确
                if (DataUtil.getSize(parts) == 2) {
                    String idString = parts[0];
                    String countString = parts[1];
                    boolean isTimestamp = KEY_LOTTERY_REFRESH_RECORDS_TIMESTAMP.equals(idString);
                    if (isTimestamp) {
                        lastTimestamp = DataUtil.parseLong(countString);
                        // 若保存的时间与当前时间不在同一天，则记录已失效
                        if (TimeUtils.getDayStart(lastTimestamp) != startTimestamp) {
                            LogUtils.d(TAG,"getLotteryRefreshRecords: 读取刮卡刷新记录时发现跨天，请空记录数据");
                            lastTimestamp = null;
                            // Breaking here is enough because the map is cleared below; HashSet
                            // order means id entries may come before or after the timestamp entry.
                            break;
                        }
                    } else {
                        int id = DataUtil.parseInt(idString);
                        int count = DataUtil.parseInt(countString);
                        if (id >= 0 && count > 0) {
                            sparseIntArray.put(id, count);
                        }
                    }
                }
            }
        }

        // 结构错误或已跨天时清空数据
        if (lastTimestamp == null) {
            sparseIntArray.clear();
        }

        return sparseIntArray;
    }

    private void saveLotteryRefreshRecords(long timestamp, SparseIntArray dataList) {
        // 生成数据结构
        Set<String> records = new HashSet<>();
        // The caller's timestamp is saved with the counts so the next read can check whether they
        // belong to the same day.
        records.add(KEY_LOTTERY_REFRESH_RECORDS_TIMESTAMP + DIVIDER + timestamp);
        for (int i = 0, len = dataList.size(); i < len; i++) {
            records.add(dataList.keyAt(i) + DIVIDER + dataList.valueAt(i));
        }
        // 保存数据
        mPref.putStringSet(KEY_LOTTERY_REFRESH_RECORDS, records);
    }

    /**
     * 添加内容为当前线程时间的离线结算记录
     *
     * @param addCount 需要增加的离线结算记录条目数
     */
    public void addLocalSettlementRecord(int addCount) {
        // The lock covers the read, the append and the write. getLocalSettlementRecords and
        // setLocalSettlementRecords also lock on this, which the same thread may re-enter.
        synchronized (this) {
            // Entries are currentTimestamp + i, so addCount 3 with value t appends t, t+1 and t+2.
            // An addCount of 0 or less appends nothing but still rewrites the list.
            long currentTimestamp = SystemClock.currentThreadTimeMillis();
            List<Long> history = getLocalSettlementRecords();
            if (history == null) {
                history = new LinkedList<>();
            }

            for (int i = 0; i < addCount; i++) {
                history.add(currentTimestamp + i);
            }

            setLocalSettlementRecords(history);
        }
    }

    /**
     * 读取刮卡刷新记录，并添加一个
     *
     * @param timestamp 当前时间的时间戳
     * @return 返回刷新后的刷新次数，若跨天则会重置为 1
     */
    public int addLotteryRefreshRecordAndGet(long timestamp, Lottery lottery) {
        SparseIntArray counterRecord = getLotteryRefreshRecords(timestamp);

        // SparseIntArray.get returns 0 for a missing ordinal, so the first refresh of a day
        // returns 1, while a stored 2 on the same day becomes 3.
        int count = counterRecord.get(lottery.ordinal()) + 1;
        counterRecord.put(lottery.ordinal(), count);
        saveLotteryRefreshRecords(timestamp, counterRecord);

        return count;
    }

    /**
     * @param timestamp 用于对比当前是否跨日
     * @param id        事件id
     * @return 若指定的事件记录不存在或已不是同一天，则返回 null，否则返回对应的事件记录，
     *         记录的形式为：第一项代表记录创建时的时间戳，第二项代表在记录创建之日内指定事件已达成的次数。
     */
    @Nullable
    public Pair<Long, Integer> getEventRecord(long timestamp, int id) {
        String key = KEY_EVENT_COUNT_RECORD_PREFIX + id;
        String value = mPref.getEncryptPref().getDecryptedString(key, null);

        if (TextUtils.isEmpty(value)) return null;

        String[] parts = value.split(DIVIDER);

        // The value needs exactly two parts. Parts that fail to parse fall back to -1, fail the
        // positive checks below and lead to null.
        if (DataUtil.getSize(parts) == 2){
            long createTimestamp = DataUtil.parseLong(parts[0], -1L);
            int count = DataUtil.parseInt(parts[1], -1);

            if (createTimestamp > 0 && count > 0 && !TimeUtils.isDifferentDay(createTimestamp, timestamp))
                return new Pair<>(createTimestamp, count);
        }

        return null;
    }

    public int getEventTodayCount(long timestamp, int id) {
        Pair<Long, Integer> pair = getEventRecord(timestamp, id);
        return pair != null ? pair.second : 0;
    }

    @Nullable
    public List<Long> getLocalSettlementRecords() {
        synchronized (this) {
            String cache = mPref.getEncryptPref().getDecryptedString(KEY_LOCAL_SETTLEMENT_RECORDS, null);
            if (!TextUtils.isEmpty(cache)) {
                // String.split drops trailing empty strings, so "5;6;" yields two parts; entries
                // that fail to parse become -1 and are skipped.
                String[] parts = cache.split(SEPARATOR_RECORDS);
                List<Long> records = new LinkedList<>();
                long timestamp;
                for (int i = 0, n = DataUtil.getSize(parts); i < n; i++) {
                    timestamp = DataUtil.parseLong(parts[i], -1L);
                    if (timestamp >= 0) {
                        records.add(timestamp);
                    }
                }
                return records;
            } else {
                // An empty list saved through setLocalSettlementRecords is stored as an empty
                // string, so it also reads back as null.
                return null;
            }
        }
    }

    public int getLotteryRefreshRecord(long timestamp, Lottery lottery) {
        SparseIntArray counterRecord = getLotteryRefreshRecords(timestamp);
        return counterRecord.get(lottery.ordinal());
    }

    public void increaseEventRecord(long timestamp, int id) {
        String key = KEY_EVENT_COUNT_RECORD_PREFIX + id;
        Pair<Long, Integer> pair = getEventRecord(timestamp, id);
        int count = pair != null ? pair.second + 1 : 1;
        // The day start is stored, not the raw time. A day's first call writes "<dayStart>:1" and
        // later same-day calls raise the count. On a new day, getEventRecord returns null, so
        // counting restarts at 1.
        String value = TimeUtils.getDayStart(timestamp) + DIVIDER + count;
        mPref.getEncryptPref().putEncryptedString(key, value);
    }

    public void setLocalSettlementRecords(List<Long> records) {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, n = DataUtil.getSize(records); i < n; i++) {
                sb.append(records.get(i));
                sb.append(SEPARATOR_RECORDS);
            }
            mPref.getEncryptPref().putEncryptedString(KEY_LOCAL_SETTLEMENT_RECORDS, sb.toString());
        }
    }
}
