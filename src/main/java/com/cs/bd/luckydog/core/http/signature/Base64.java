package com.cs.bd.luckydog.core.http.signature;

/**
 * The Base64 the request signature needs: the URL-safe alphabet ('-' and '_'), no padding and no
 * line breaks.
 */
public class Base64 {

    public static String encodeBase64URLSafeString(byte[] data) {
        return android.util.Base64.encodeToString(data,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }
}
