package com.cs.statistic.encrypt;

/**
 * 只用于隐藏的旧地址，不提供解码。
 */
public class Base64 {
    public static String decodeToString(String data, String charset) {
        throw new UnsupportedOperationException("hidden old URLs are not decoded");
    }
}
