package flow.frame.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * The MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String digestMD5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return EncodeUtil.encodeHex(md5.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The middle 16 hex digits of {@link #digestMD5(String)}.
     */
    public static String digestShortMD5(String text) {
        return digestMD5(text).substring(8, 24);
    }
}
