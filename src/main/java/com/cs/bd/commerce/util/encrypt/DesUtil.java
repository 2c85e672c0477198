package com.cs.bd.commerce.util.encrypt;

import android.util.Base64;

import com.cs.bd.commerce.util.LogUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES as the servers' payloads use it: DES/ECB/PKCS5Padding, the key being the first 8 bytes of
 * the key text in UTF-8, the text in UTF-8, and the cipher text in URL-safe Base64 without line
 * breaks. The "Safe" methods never throw: a failure gives null.
 */
public class DesUtil {

    private static final String TAG = "DesUtil";

    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private static Cipher cipher(int mode, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

    public static String encryptDesSafe(String key, String text) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, BASE64_FLAGS);
        } catch (Exception e) {
            LogUtils.w(TAG, "encryptDesSafe failed", e);
            return null;
        }
    }

    public static String decryptDesSafe(String key, String text) {
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, BASE64_FLAGS));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.w(TAG, "decryptDesSafe failed", e);
            return null;
        }
    }
}
