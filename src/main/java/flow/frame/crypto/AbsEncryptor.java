/*
 * Mirrors the decryptor base. Subclasses implement doEncrypt, encrypt runs it while holding this
 * instance's lock, and the text methods convert the string with the stored charset before
 * encrypting and encode the result as Base64 or hex. Each Safe method turns any exception into a
 * logged null.
 */
package flow.frame.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.util.EncodeUtil;
import flow.frame.util.FlowLog;

import java.nio.charset.Charset;

/**
 * 定义了加密器的一般方法
 * <p><b>注意</b>: 不同加密方法间的加密结果会不同, 所以不要考虑多态使用</p>
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbsEncryptor {

    private final Charset charset;

    public final byte[] encrypt(byte[] bytes) throws Exception {
        // 认为调用encrypt与doEncrypt是个原子操作
        // 否则需要同步调用这两个方法
        synchronized (this) {
            // Only one thread per encryptor instance can be inside doEncrypt, which lets
            // implementations reuse a single Cipher.
            return doEncrypt(bytes);
        }
    }

    public final String encryptBase64(String str) throws Exception {
        // A null str throws NullPointerException here; encryptBase64Safe catches it like any other
        // exception and returns null.
        return EncodeUtil.encodeBase64(encrypt(str.getBytes(charset)));
    }

    @Nullable
    public final String encryptBase64Safe(String str) {
        try {
            return encryptBase64(str);
        } catch (Exception e) {
            FlowLog.e(e);
        }
        return null;
    }

    public final String encryptHex(String str) throws Exception {
        // Same order as the Base64 variant: charset bytes, then encrypt, then hex encoding of the
        // result.
        return EncodeUtil.encodeHex(encrypt(str.getBytes(charset)));
    }

    @Nullable
    public final String encryptHexSafe(String str) {
        try {
            return encryptHex(str);
        } catch (Exception e) {
            FlowLog.e(e);
        }
        return null;
    }

    @Nullable
    public final byte[] encryptSafe(byte[] bytes) {
        try {
            return encrypt(bytes);
        } catch (Exception e) {
            FlowLog.e(e);
        }
        return null;
    }

    @NonNull
    protected abstract byte[] doEncrypt(byte[] bytes) throws Exception;

    public Charset getCharset() {
        return charset;
    }

    public AbsEncryptor() {
        this(null);
    }

    // Null falls back to the platform default, as in the decryptor, so both sides built with null
    // agree on the same device.
    public AbsEncryptor(@Nullable Charset charset) {
        if (charset == null) {
            charset = Charset.defaultCharset();
        }
        this.charset = charset;
    }
}
