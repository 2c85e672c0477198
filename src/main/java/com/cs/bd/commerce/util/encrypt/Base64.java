package com.cs.bd.commerce.util.encrypt;

/**
 * Only ever asked to reveal the code's hidden old keys. Those stay hidden: there is no decoder
 * here, and every call throws, which the callers catch.
 */
public class Base64 {

    public static String decodeToString(String encoded, String charsetName) {
        throw new UnsupportedOperationException("hidden literals are not decoded");
    }
}
