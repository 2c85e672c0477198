package com.cs.bd.utils;

/**
 * Text helpers for the ad SDK.
 */
public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text as a whole number, or defValue when it is none. */
    public static int toInteger(String text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** The object's text, or "" for null. */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
