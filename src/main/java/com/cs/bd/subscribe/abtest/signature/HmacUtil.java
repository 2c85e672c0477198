/*
 * Computes HMAC-SHA256 digests with the standard javax.crypto Mac API. A string key and value are
 * turned into UTF-8 bytes, a Mac is created and initialised with the key, and doFinal produces the
 * digest.
 */
package com.cs.bd.subscribe.abtest.signature;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import flow.frame.http.signature.HmacAlgorithms;

public class HmacUtil {

    /**
     * Null stays null, so a null key reaches getInitializedMac and is rejected there.
     */
    private static byte[] getBytes(String string, Charset charset) {
        if (string == null) {
            return null;
        } else {
            return string.getBytes(charset);
        }
    }
    public static byte[] getBytesUtf8(String string) {
        return getBytes(string, Charset.forName("UTF-8"));
    }
    public static Mac getHmacSha256(byte[] secretKey) {
        return getInitializedMac(HmacAlgorithms.HMAC_SHA_256, secretKey);
    }
    public static Mac getInitializedMac(HmacAlgorithms algorithm, byte[] secretKey) {
        return getInitializedMac(algorithm.toString(), secretKey);
    }

    /**
     * Every failure, whether a null key, an unknown algorithm name or an unusable key, surfaces as
     * an unchecked IllegalArgumentException, so callers need no checked exception handling.
     */
    public static Mac getInitializedMac(String algorithm, byte[] secretKey) {
        if (secretKey == null) {
            throw new IllegalArgumentException("Null key");
        } else {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(secretKey, algorithm);
                // A fresh Mac is built on each call, so no Mac instance is shared between calls or
                // threads.
                Mac mac = Mac.getInstance(algorithm);
                mac.init(keySpec);
                return mac;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException(e);
            } catch (InvalidKeyException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
    public static byte[] hmacSha256(String key, String value) {
        byte[] keyByte = getBytesUtf8(key);
        byte[] valueBytes = getBytesUtf8(value);
        return hmacSha256(keyByte, valueBytes);
    }
    /**
     * The result is a 32-byte digest, since SHA-256 output is 256 bits.
     */
    public static byte[] hmacSha256(byte[] secretKey, byte[] valueBytes) {
        try {
            Mac hmacSha256 = getHmacSha256(secretKey);
            return hmacSha256.doFinal(valueBytes);
        } catch (IllegalStateException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
