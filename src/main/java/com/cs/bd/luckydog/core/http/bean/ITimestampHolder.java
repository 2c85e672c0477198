package com.cs.bd.luckydog.core.http.bean;

/**
 * A bean that carries the server time of the response it came with.
 */
public interface ITimestampHolder {

    /**
     * @return the server's time now, mapped from the response's timestamp
     */
    long mapNowTimestamp();

    void setTimestamp(long timestamp);
}
