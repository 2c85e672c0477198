/*
 * Derives raw key bytes from a password and a salt through a password-based SecretKeyFactory
 * algorithm. The Builder gathers the password, key length in bits, salt, iteration count and
 * algorithm name. The salt is either given directly or loaded from SharedPreferences, where it is
 * created and stored on first use. build refuses to proceed without a salt, and every deriveKey
 * call runs the full derivation again, so identical settings give identical bytes.
 */
package flow.frame.crypto;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import flow.frame.util.EncodeUtil;
import flow.frame.util.FlowLog;

import java.nio.charset.Charset;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 密钥派生者
 * <p><b>说明</b>: 通过用户密码和随机盐派生出密钥</p>
 */
public class KeyDerivator {

    public static final String TAG = "KeyDerivator";

    /**
     * JDK原生支持的秘密密钥算法
     */
    public static final String SECURE_ALGORITHM_PBKDF2WITHHMACSHA1 = "PBKDF2WithHmacSHA1";

    /**
     * Default iteration count; each deriveKey call's cost grows in proportion to this count.
     */
    public static final int ITERATION_COUNT = 1000;

    private final String password;
    private final byte[] secureSalt;
    private final String secretKeyAlgorithm;
    /**
     * Requested length in bits; deriveKey returns keyBitLen / 8 bytes, e.g. 32 bytes for the
     * default 256.
     */
    private final int keyBitLen;
    private final int iterationCount;

    public static class Builder {
        private final String password;
        private byte[] secureSalt;
        private int keyBitLen;
        private String secretKeyAlgorithm = SECURE_ALGORITHM_PBKDF2WITHHMACSHA1;
        private Charset charset = Charset.defaultCharset();
        private int iterationCount = ITERATION_COUNT;

        /**
         * 通过{@link #Builder(String, int)}实例化对象
         * <p>Default key size is 256 bits</p>
         *
         * @param password 用户密码
         */
        public Builder(@NonNull String password) {
            // 256 bits gives a 32-byte derived key and, through autoSecureSalt, a request for a
            // 32-byte salt.
            this(password, 256);
        }

        /**
         * 通过{@link #Builder(String)}实例化对象
         *
         * @param password  用户密码
         * @param keyBitLen key的位数, 最终得到的key会转换为byte
         */
        public Builder(@NonNull String password, int keyBitLen) {
            this.password = password;
            this.keyBitLen = keyBitLen;
        }

        /**
         * 自动处理保存Salt密钥
         * <p><b>说明</b>: 由于密钥派生salt密钥一般需要保持一致以便
         * 反生成相同的Key, 所以该方法提供了自动管理, 首次会自动生成
         * 盐密钥, 后续将从{@link SharedPreferences}获取</p>
         *
         * @param sharedPreferences sp
         * @param key               保存Salt密钥时, 所使用的Key
         * @param isHex             是否为16进制方式保存
         * @return this
         * @see #setSecureSalt(byte[])
         */
        public Builder autoSecureSalt(SharedPreferences sharedPreferences,
                                      String key,
                                      boolean isHex) {
            // A missing or empty preference counts as no salt, so a new one is generated below.
            String salt = sharedPreferences.getString(key, null);
            secureSalt = TextUtils.isEmpty(salt) ? null :
                    (isHex ? EncodeUtil.decodeHex(salt) : EncodeUtil.decodeBase64(salt));
            // Once stored, the salt is read back rather than regenerated, so later runs derive the
            // same key from the same password.
            if (secureSalt == null) {
                // 生成salt密钥
                secureSalt = Crypto.newSecureSalt(keyBitLen / 8);
                // The same isHex flag must be passed on every run, because the stored string is
                // decoded back in the format chosen here.
                String saltString = isHex ? EncodeUtil.encodeHex(secureSalt)
                        : EncodeUtil.encodeBase64(secureSalt);
                // 保存
                sharedPreferences.edit().putString(key, saltString).apply();
            }
            return this;
        }

        /**
         * 创建{@link KeyDerivator}对象
         *
         * @return key derivator
         */
        public KeyDerivator build() {
            // Checked here so a missing salt fails at build time rather than on the first
            // deriveKey.
            if (secureSalt == null) {
                throw new IllegalStateException("secureSalt must not be null");
            }
            return new KeyDerivator(password, keyBitLen, secureSalt, iterationCount,
                    secretKeyAlgorithm);
        }

        /**
         * 设置密码所使用的编码方式, 默认为系统默认
         *
         * @param charset 编码方式
         * @return this
         * @see Charset#defaultCharset()
         */
        public Builder setCharset(Charset charset) {
            this.charset = charset;
            return this;
        }

        /**
         * 设置密钥派生的迭代次数, 默认为{@link KeyDerivator#ITERATION_COUNT}
         *
         * @param iterationCount 迭代次数
         * @return this
         */
        public Builder setIterationCount(int iterationCount) {
            // Keys derived with one count cannot be reproduced with another; the same count must
            // be used every time.
            this.iterationCount = iterationCount;
            return this;
        }

        /**
         * 设置密钥生成算法
         * <p>默认为{@link KeyDerivator#SECURE_ALGORITHM_PBKDF2WITHHMACSHA1}</p>
         *
         * @param secretKeyAlgorithm 密钥生成算法
         * @return this
         */
        public Builder setSecretKeyAlgorithm(@NonNull String secretKeyAlgorithm) {
            // The name reaches SecretKeyFactory.getInstance only in deriveKey, so an unsupported
            // name fails there, not at build.
            this.secretKeyAlgorithm = secretKeyAlgorithm;
            return this;
        }

        /**
         * 设置密钥盐, 密钥盐是密钥派生时的随机值
         * <p>自动管理, 请参考{@link #autoSecureSalt(SharedPreferences, String, boolean)}</p>
         *
         * @param secureSalt 密钥盐
         * @return this
         * @see Crypto#newSecureSalt(int)
         */
        public Builder setSecureSalt(byte[] secureSalt) {
            // This and autoSecureSalt write the same field, so whichever is called last wins.
            this.secureSalt = secureSalt;
            return this;
        }

    }

    private KeyDerivator(String password, int keyBitLen, byte[] secureSalt,
                         int iterationCount, String secretKeyAlgorithm) {
        this.password = password;
        this.keyBitLen = keyBitLen;
        this.secureSalt = secureSalt;
        this.iterationCount = iterationCount;
        this.secretKeyAlgorithm = secretKeyAlgorithm;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public byte[] deriveKey() {
        if (secureSalt == null) {
            throw new IllegalStateException("secureSalt must not be null");
        }

        // Any provider failure, such as an algorithm the platform lacks, is logged and rethrown
        // unchecked.
        try {
            // key spec
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), secureSalt,
                    iterationCount, keyBitLen);

            // 使用指定的秘密密钥算法获取SecretKey对象
            byte[] keyBytes = SecretKeyFactory.getInstance(secretKeyAlgorithm)
                    .generateSecret(keySpec).getEncoded();

            // The encoded secret has keyBitLen / 8 bytes; with the default 256 bits that is a
            // 32-byte array.
            return keyBytes;
        } catch (Exception e) {
            FlowLog.e(TAG, "deriveKey: ", e);
            throw new RuntimeException(e);
        }
    }
}
