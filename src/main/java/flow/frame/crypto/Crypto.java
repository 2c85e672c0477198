package flow.frame.crypto;

import java.security.SecureRandom;

public class Crypto {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @param bytes length of the salt in bytes
     */
    public static byte[] newSecureSalt(int bytes) {
        byte[] salt = new byte[bytes];
        RANDOM.nextBytes(salt);
        return salt;
    }
}
