package com.cs.bd.ad.http.signature;

/**
 * The URL-safe Base64 of the request signature: '-' and '_' for '+' and '/', no padding.
 */
public class Base64 {

    public static String encodeBase64URLSafeString(byte[] binaryData) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(binaryData);
    }
}
