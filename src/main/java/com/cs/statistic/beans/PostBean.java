/*
 * Holds one queued statistics row, keyed by its database row id; mNext links the rows sent in one
 * upload, and mState stores that upload's result.
 */
package com.cs.statistic.beans;

/**
 * 队列中的一条统计数据。同一次上传的数据由 mNext 连成链，mState 记录链的上传结果。
 */
public class PostBean {
    public static final int STATE_FAILED = 2;
    public static final int STATE_POSTED = 3;

    public long mId; // 队列数据库中的行号
    public int mState;
    public int mFunId;
    public int mLogId;
    public String mData;
    public PostBean mNext;
}
