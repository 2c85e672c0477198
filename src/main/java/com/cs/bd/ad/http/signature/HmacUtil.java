/*
 * Computes HMAC-SHA256 digests with the JCA Mac class. The string overload of hmacSha256 encodes
 * the key and the message as UTF-8 and calls the byte overload. That overload obtains a freshly
 * initialized Mac through getHmacSha256 and getInitializedMac and runs doFinal once. Checked
 * exceptions and state exceptions are rethrown as IllegalArgumentException.
 */
package com.cs.bd.ad.http.signature;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import flow.frame.http.signature.HmacAlgorithms;

public class HmacUtil {

    private static byte[] getBytes( final String string, final Charset charset ) {
        // A null string stays null; a null key then fails in getInitializedMac with "Null key".
        return string == null ? null : string.getBytes( charset );
    }

    public static byte[] getBytesUtf8(final String string) {
        return getBytes( string, Charset.forName( "UTF-8" ) );
    }


    public static Mac getHmacSha256(final byte[] key) {
        return getInitializedMac( HmacAlgorithms.HMAC_SHA_256, key );
    }

    public static Mac getInitializedMac(final HmacAlgorithms algorithm, final byte[] key) {
        return getInitializedMac( algorithm.toString(), key );
    }

    /**
     * The same algorithm name is used for the key spec and the Mac lookup; an unknown name or an
     * unusable key surfaces as an IllegalArgumentException wrapping the cause.
     */
    public static Mac getInitializedMac(final String algorithm, final byte[] key) {
        if ( key == null ) {
            throw new IllegalArgumentException( "Null key" );
        }
        try {
            final SecretKeySpec keySpec = new SecretKeySpec( key, algorithm );
            // A new Mac is created for each call, so no instance is shared between callers.
            final Mac mac = Mac.getInstance( algorithm );
            mac.init( keySpec );
            return mac;
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalArgumentException( e );
        } catch (final InvalidKeyException e) {
            throw new IllegalArgumentException( e );
        }
    }

    public static byte[] hmacSha256(String key, String stringToSign) {
        return hmacSha256( getBytesUtf8( key ), getBytesUtf8( stringToSign ) );
    }

    public static byte[] hmacSha256(byte[] key, byte[] stringToSign) {
        try {
            final Mac mac = getHmacSha256( key );
            return mac.doFinal( stringToSign );
        } catch (final IllegalStateException e) {
            throw new IllegalArgumentException( e );
        }
    }
}
