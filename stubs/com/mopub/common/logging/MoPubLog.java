/*
 * Stand-in for MoPub's com.mopub.common.logging.MoPubLog: its log levels.
 */
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        NONE
    }
}
