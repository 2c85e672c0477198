/*
 * Builds an AES encryptor/decryptor pair from a key, a block mode and a padding scheme. Builder
 * collects the settings, and build() joins them into a JCA transformation string. It then creates
 * one encrypt Cipher and one decrypt Cipher and wraps each in an anonymous AbsEncryptor or
 * AbsDecryptor that re-initialises its cipher before every doFinal. The resulting AESCrypto
 * forwards all calls to those two wrappers through SymmetricEncryptor. The Mode and Padding
 * annotations have source retention, so they only constrain setter arguments at lint time.
 */
package flow.frame.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.util.Log;

import flow.frame.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES算法实现
 * <p><b>说明</b>: AES是一种对称加解密算法, 加解密Key相同, 编码方式和填充方式
 * 都将对加解密结果产生影响</p>
 */
@SuppressWarnings("WeakerAccess")
public class AESCrypto extends SymmetricEncryptor {

    /**
     * Log tag used when build fails.
     */
    public static final String TAG = "AESCrypto";

    /**
     * AES算法名称
     */
    public static final String AES = "AES";

    /**
     * 块加密模式
     */
    @StringDef({Mode.ECB, Mode.CBC, Mode.CFB, Mode.OFB, Mode.PCBC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        /**
         * Electronic Code Book
         */
        String ECB = "ECB";

        /**
         * Cipher Block Chaining
         */
        String CBC = "CBC";

        /**
         * Cipher FeedBack
         */
        String CFB = "CFB";

        /**
         * Output FeedBack
         */
        String OFB = "OFB";

        /**
         * Propagating Cipher Block Chaining
         */
        String PCBC = "PCBC";

    }

    /**
     * 填充方式
     */
    @StringDef({Padding.PKCS5, Padding.ZERO, Padding.ISO10126})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Padding {
        /**
         * Public-Key Cryptography Standards #5
         */
        String PKCS5 = "PKCS5Padding";

        /**
         * Zero Byte
         */
        String ZERO = "ZeroBytePadding";

        /**
         * ISO10126
         */
        String ISO10126 = "ISO10126Padding";
    }

    /**
     * Only the key has no default, so one of the setKey overloads must be called before build.
     */
    public static class Builder {
        private byte[] key;
        /**
         * Charset for the string conversions of the built encryptor and decryptor; it plays no
         * part in the key or the cipher.
         */
        private Charset charset = Charset.defaultCharset();
        @Mode
        private String mode = Mode.ECB;
        @Padding
        private String padding = Padding.PKCS5;

        /**
         * 创建AESCrypto对象
         *
         * @return aes crypto
         */
        public AESCrypto build() {
            // Any failure below is logged and rethrown unchecked, so a bad configuration surfaces
            // here rather than on first use. Examples are a key never set (SecretKeySpec rejects
            // null), a key length AES rejects, or an unknown mode or padding.
            try {
                // 生成key对象
                final SecretKeySpec spec = new SecretKeySpec(key, AES);
                // With the defaults this gives "AES/ECB/PKCS5Padding"; after setMode(Mode.CBC) it
                // becomes "AES/CBC/PKCS5Padding".
                final String transformation = AES + "/" + mode + "/" + padding;
                // 预实例化加密对象
                final Cipher encryptCipher = Cipher.getInstance(transformation);
                encryptCipher.init(Cipher.ENCRYPT_MODE, spec);
                // 预实例化解密对象
                final Cipher decryptCipher = Cipher.getInstance(transformation);
                decryptCipher.init(Cipher.DECRYPT_MODE, spec);
                // 实例化
                return new AESCrypto(new AbsEncryptor(charset) {
                    // Both wrappers share the builder's charset and each captures its own Cipher.
                    // The wrapper's synchronized encrypt or decrypt keeps that cipher to one
                    // thread at a time.
                    @NonNull
                    @Override
                    protected byte[] doEncrypt(byte[] data) throws Exception {
                        // Re-initialising with the same key before each doFinal starts this call
                        // from a fresh cipher state, independent of earlier calls.
                        encryptCipher.init(Cipher.ENCRYPT_MODE, spec);
                        return encryptCipher.doFinal(data);
                    }
                }, new AbsDecryptor(charset) {
                    @NonNull
                    @Override
                    protected byte[] doDecrypt(@NonNull byte[] data) throws Exception {
                        // Same per-call re-initialisation as the encrypt side, here in decrypt
                        // mode.
                        decryptCipher.init(Cipher.DECRYPT_MODE, spec);
                        return decryptCipher.doFinal(data);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "build: ", e);
                throw new RuntimeException(e);
            }
        }

        /**
         * 设置字符集, 默认为系统默认
         *
         * @param charset 字符集
         * @return this
         */
        public Builder setCharset(@NonNull Charset charset) {
            this.charset = charset;
            return this;
        }

        /**
         * 设置密钥
         *
         * @param key 密钥, 文件路径
         * @return this
         */
        public Builder setKey(File key) throws IOException {
            // Opens the file and delegates to the stream overload, so the key is the file's raw
            // bytes, not decoded text.
            return setKey(new FileInputStream(key));
        }

        /**
         * 设置密钥
         *
         * @param key 密钥, 输入流
         * @return this
         */
        public Builder setKey(InputStream key) throws IOException {
            // Stores the bytes IOUtil.read collects from the stream; an IOException propagates to
            // the caller.
            this.key = IOUtil.read(key).toByteArray();
            return this;
        }

        /**
         * 设置密钥
         *
         * @param key 密钥
         * @return this
         */
        public Builder setKey(@NonNull byte[] key) {
            // Keeps a reference to the caller's array, so changes made to it before build alter
            // the key.
            this.key = key;
            return this;
        }

        /**
         * 设置加密模式, 默认为{@link Mode#ECB}
         *
         * @param mode 模式
         * @return this
         */
        public Builder setMode(@Mode String mode) {
            // The value is only concatenated into the transformation, so Cipher.getInstance checks
            // it at build time, not here.
            this.mode = mode;
            return this;
        }

        /**
         * 设置填充模式, 默认为{@link Padding#PKCS5}
         *
         * @param padding 模式
         * @return this
         */
        public Builder setPadding(@Padding String padding) {
            this.padding = padding;
            return this;
        }
    }

    /**
     * Private, so instances come only from Builder.build, where both wrappers get the same key and
     * transformation.
     */
    private AESCrypto(AbsEncryptor encryptor, AbsDecryptor decryptor) {
        super(encryptor, decryptor);
    }

}
