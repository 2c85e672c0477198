package com.cs.bd.ad.http.decrypt;

/**
 * Reads the old server addresses, which the code keeps hidden. They are not read here: every
 * address comes from the cfg_commerce_custom_domain setting or the plain new ones.
 */
public class Base64Util {

    public static String decodeStr(String encoded) {
        throw new UnsupportedOperationException("hidden old addresses are not decoded");
    }
}
