package com.cs.statistic;

/**
 * 统计数据写入队列数据库后的回调。
 */
public interface OnInsertDBListener {
    /**
     * @param success 是否已写入数据库
     */
    void onInsertDBFinished(boolean success);
}
