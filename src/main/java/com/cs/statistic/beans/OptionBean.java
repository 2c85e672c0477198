/*
 * Pairs an option number with a value of any type, both public and mutable.
 */
package com.cs.statistic.beans;

/**
 * 一条统计数据附带的选项：选项编号和它的值。
 */
public class OptionBean {
    public int mOptionId;
    public Object mValue;

    public OptionBean(int optionId, Object value) {
        mOptionId = optionId;
        mValue = value;
    }
}
