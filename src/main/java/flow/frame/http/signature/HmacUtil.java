/*
 * Computes HMAC-SHA256 digests with the javax.crypto Mac API. The String overload encodes key and
 * value as UTF-8. Each call then builds and initializes a fresh Mac for the key and runs doFinal
 * once over the value. A null key, unknown algorithm or rejected key is rethrown as
 * IllegalArgumentException.
 */
package flow.frame.http.signature;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {
    private static byte[] getBytes(String string, Charset charset) {
        // Null gives null, which getInitializedMac then rejects as a null key.
        return string == null ? null : string.getBytes(charset);
    }

    public static byte[] getBytesUtf8(String string) {
        return getBytes(string, Charset.forName("UTF-8"));
    }

    public static Mac getHmacSha256(byte[] key) {
        return getInitializedMac(HmacAlgorithms.HMAC_SHA_256, key);
    }

    public static Mac getInitializedMac(HmacAlgorithms algorithm, byte[] key) {
        return getInitializedMac(algorithm.toString(), key);
    }

    public static Mac getInitializedMac(String algorithm, byte[] key) {
        if (key == null) {
            throw new IllegalArgumentException("Null key");
        } else {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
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
        return hmacSha256(getBytesUtf8(key), getBytesUtf8(value));
    }

    public static byte[] hmacSha256(byte[] key, byte[] value) {
        try {
            // A new Mac per call, so concurrent callers share no Mac state.
            Mac mac = getHmacSha256(key);
            return mac.doFinal(value);
        } catch (IllegalStateException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
