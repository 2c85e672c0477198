package com.cs.bd.luckydog.core.statistic;

/**
 * Base of the statistic classes.
 */
public abstract class AbsBaseStatistic {
}
