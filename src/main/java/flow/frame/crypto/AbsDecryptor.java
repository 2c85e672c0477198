/*
 * Base for decryptors. Subclasses supply doDecrypt, and this class adds per-instance locking and
 * Base64 or hex text entry points that turn decrypted bytes into a String with a fixed charset. It
 * also adds Safe variants that log any exception and return null.
 */
package flow.frame.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.util.EncodeUtil;
import flow.frame.util.FlowLog;

import java.nio.charset.Charset;

public abstract class AbsDecryptor {

    /**
     * Fixed at construction and never null.
     */
    private final Charset charset;

    public final byte[] decrypt(byte[] bytes) throws Exception {
        // 认为调用decrypt与doDecrypt是一个原子操作
        // 否则需要同步调用decrypt与doDecrypt
        synchronized (this) {
            // The lock is this decryptor instance, so separate instances can run in parallel.
            return doDecrypt(bytes);
        }
    }

    public final String decryptBase64(String str) throws Exception {
        // Decodes first, then decrypts, then builds the string. The charset must match the one
        // used when encrypting, or the text comes out wrong.
        return new String(decrypt(EncodeUtil.decodeBase64(str)), charset);
    }

    @Nullable
    public final String decryptBase64Safe(String str) {
        try {
            return decryptBase64(str);
        } catch (Exception e) {
            FlowLog.e(e);
        }
        // Reached only after a caught exception, so null here always means failure.
        return null;
    }

    public final String decryptHex(String str) throws Exception {
        return new String(decrypt(EncodeUtil.decodeHex(str)), charset);
    }

    @Nullable
    public final String decryptHexSafe(String str) {
        try {
            return decryptHex(str);
        } catch (Exception e) {
            FlowLog.e(e);
        }
        return null;
    }

    @Nullable
    public final byte[] decryptSafe(byte[] bytes) {
        try {
            return decrypt(bytes);
        } catch (Exception e) {
            FlowLog.e(e);
        }
        return null;
    }

    @NonNull
    protected abstract byte[] doDecrypt(@NonNull byte[] bytes) throws Exception;

    public Charset getCharset() {
        return charset;
    }

    public AbsDecryptor() {
        this(null);
    }

    /**
     * A null charset falls back to the platform default, so getCharset never returns null.
     */
    public AbsDecryptor(@Nullable Charset charset) {
        if (charset == null) {
            charset = Charset.defaultCharset();
        }
        this.charset = charset;
    }

}
