/*
 * Pairs one encryptor and one decryptor behind a single object. Every method forwards unchanged to
 * one of the two, so locking, text encoding, charset handling and the Safe variants'
 * null-on-failure behaviour all come from those objects.
 */
package flow.frame.crypto;

import android.support.annotation.Nullable;

/**
 * 定义了对称加密算法特性的通用方法。
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class SymmetricEncryptor {

    private final AbsEncryptor encryptor;
    private final AbsDecryptor decryptor;

    // Neither argument is checked, so a null one makes every method on its side throw
    // NullPointerException, Safe variants included. Decrypt undoes encrypt only if both share the
    // same key and settings.
    public SymmetricEncryptor(AbsEncryptor encryptor, AbsDecryptor decryptor) {
        this.encryptor = encryptor;
        this.decryptor = decryptor;
    }

    public byte[] decrypt(byte[] bytes) throws Exception {
        return decryptor.decrypt(bytes);
    }

    public String decryptBase64(String str) throws Exception {
        return decryptor.decryptBase64(str);
    }

    @Nullable
    public String decryptBase64Safe(String str) {
        return decryptor.decryptBase64Safe(str);
    }

    public String decryptHex(String str) throws Exception {
        return decryptor.decryptHex(str);
    }

    @Nullable
    public String decryptHexSafe(String str) {
        return decryptor.decryptHexSafe(str);
    }

    // Forwarding happens outside any try, so only exceptions raised inside the decryptor's own
    // Safe method become null.
    @Nullable
    public byte[] decryptSafe(byte[] bytes) {
        return decryptor.decryptSafe(bytes);
    }

    public byte[] encrypt(byte[] bytes) throws Exception {
        return encryptor.encrypt(bytes);
    }

    public String encryptBase64(String str) throws Exception {
        return encryptor.encryptBase64(str);
    }

    @Nullable
    public String encryptBase64Safe(String str) {
        return encryptor.encryptBase64Safe(str);
    }

    public String encryptHex(String str) throws Exception {
        return encryptor.encryptHex(str);
    }

    @Nullable
    public String encryptHexSafe(String str) {
        return encryptor.encryptHexSafe(str);
    }

    @Nullable
    public byte[] encryptSafe(byte[] bytes) {
        return encryptor.encryptSafe(bytes);
    }
}
