package com.cs.bd.commerce.util.io;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers for the cache and statistics writers.
 */
public class StringUtils {

    /** The object's text, or "" for null. */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /** The text in UTF-8, or null for null. */
    public static byte[] stringToByteArray(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
