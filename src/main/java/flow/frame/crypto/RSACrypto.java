package flow.frame.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v4.util.Pair;

import flow.frame.util.EncodeUtil;
import flow.frame.util.FlowLog;
import flow.frame.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA算法实现
 * <p><b>说明</b>: RSA是一种非对称加解密算法, 支持公钥加密私钥解密
 * 与公钥解密私钥加密算法(验签)</p>
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class RSACrypto {

    /**
     * RSA算法名称
     */
    public static final String RSA = "RSA";

    /**
     * 默认RSA密钥长度
     */
    public static final int DEFAULT_KEY_BIT_SIZE = 1024;

    /**
     * 填充方式
     */
    @StringDef({Padding.NO_PADDING, Padding.PKCS1, Padding.PKCS1_OAEP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Padding {

        /**
         * 默认填充方式
         *
         * <p>如果待加密字节数大于(密钥长度/8)-11, 则需要分段加密</p>
         */
        String PKCS1 = "PKCS1Padding";

        /**
         * PKCS#1 v2.0版本所引进的OAEP(Optimal Asymmetric Encryption Padding)填充
         */
        String PKCS1_OAEP = "OAEPPadding";

        /**
         * 无填充方式
         *
         * <p>待加密字节数必须<=密钥长度/8</p>
         */
        String NO_PADDING = "NoPadding";
    }

    /**
     * 算法实现库
     */
    public static final String PROVIDER_BC = "bc";

    // 签名算法
    /**
     * MD5+RSA
     */
    public static final String ALGORITHM_MD5WithRSA = "MD5WithRSA";
    /**
     * SHA1+RSA
     */
    public static final String ALGORITHM_SHA1WithRSA = "SHA1WithRSA";
    /**
     * SHA256+RSA
     */
    public static final String ALGORITHM_SHA256WithRSA = "SHA256WithRSA";

    /**
     * 默认实现
     * <p>填充方式: <b>PKCS1</b></p>
     * <p>签名算法: <b>MD5+RSA</b></p>
     * <p>字符编码: <b>Charset.defaultCharset()</b></p>
     */
    public static final RSACrypto DEFAULT = new Builder().build();

    /**
     * 创建密钥对, 加密位数为默认值
     *
     * @return keyPair
     * @see #DEFAULT_KEY_BIT_SIZE
     */
    public static KeyPair genKeyPair() {
        return genKeyPair(DEFAULT_KEY_BIT_SIZE);
    }

    /**
     * 创建密钥对
     *
     * @param keySize 加密位数
     * @return keyPair
     */
    public static KeyPair genKeyPair(int keySize) {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA);
            kpg.initialize(keySize, new SecureRandom());
            return kpg.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 创建一对Base64密钥对, 加密位数为默认值
     *
     * @return pair
     * @see #DEFAULT_KEY_BIT_SIZE
     */
    public static Pair<String, String> genKeyPairBase64() {
        return genKeyPairBase64(DEFAULT_KEY_BIT_SIZE);
    }

    /**
     * 创建一对Base64密钥对
     * <p>
     * first为私钥, second为公钥
     *
     * @param keySize 加密位数
     * @return pair
     */
    public static Pair<String, String> genKeyPairBase64(int keySize) {
        Pair<byte[], byte[]> bytesPair = genKeyPairBytes(keySize);
        return Pair.create(
                EncodeUtil.encodeBase64(bytesPair.first),
                EncodeUtil.encodeBase64(bytesPair.second));
    }

    /**
     * 创建一对字节密钥对, 加密位数为默认值
     *
     * @return pair
     * @see #DEFAULT_KEY_BIT_SIZE
     */
    public static Pair<byte[], byte[]> genKeyPairBytes() {
        return genKeyPairBytes(DEFAULT_KEY_BIT_SIZE);
    }

    /**
     * 创建一对字节密钥对
     * <p>
     * first为私钥, second为公钥
     *
     * @param keySize 加密位数
     * @return pair
     */
    public static Pair<byte[], byte[]> genKeyPairBytes(int keySize) {
        KeyPair keyPair = genKeyPair(keySize);
        Key bytesPrivateKey = keyPair.getPrivate();
        Key bytesPublicKey = keyPair.getPublic();
        return Pair.create(
                bytesPrivateKey.getEncoded(),
                bytesPublicKey.getEncoded());
    }

    /**
     * 从密钥文件中加载
     *
     * @param keyFile base64密钥文件
     * @return private key
     */
    public static RSAPrivateKey loadPrivateKey(File keyFile) throws IOException {
        return loadPrivateKey(new FileInputStream(keyFile));
    }

    /**
     * 从密钥文件中加载
     *
     * @param keyFile   base64密钥文件
     * @param isBase64Key keyFile是否为base64保持
     * @return private key
     */
    public static RSAPrivateKey loadPrivateKey(File keyFile, boolean isBase64Key) throws IOException {
        return loadPrivateKey(new FileInputStream(keyFile), isBase64Key);
    }

    /**
     * 从密钥输入流中加载
     *
     * @param keyInputStream base64密钥输入流
     * @return private key
     */
    public static RSAPrivateKey loadPrivateKey(InputStream keyInputStream) throws IOException {
        return loadPrivateKey(keyInputStream, true);
    }

    /**
     * 从密钥输入流中加载
     *
     * @param keyInputStream base64密钥输入流
     * @param isBase64Key    keyInputStream是否为base64保持
     * @return private key
     */
    public static RSAPrivateKey loadPrivateKey(InputStream keyInputStream, boolean isBase64Key)
            throws IOException {
        byte[] bytes;
        if (isBase64Key) {
            String s = IOUtil.read(keyInputStream, Charset.defaultCharset());
            bytes = EncodeUtil.decodeBase64(s);
        } else {
            bytes = IOUtil.read(keyInputStream).toByteArray();
        }
        return loadPrivateKey(bytes);
    }

    /**
     * 根据base64密钥创建
     *
     * @param base64Key base64密钥
     * @return private key
     */
    public static RSAPrivateKey loadPrivateKey(String base64Key) {
        byte[] bytes = EncodeUtil.decodeBase64(base64Key);
        return loadPrivateKey(bytes);
    }

    /**
     * 根据密钥创建
     *
     * @param keyBytes 密钥
     * @return private key
     */
    public static RSAPrivateKey loadPrivateKey(byte[] keyBytes) {
        try {
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            return (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 从密钥文件中加载
     *
     * @param keyFile base64密钥文件
     * @return public key
     */
    public static RSAPublicKey loadPublicKey(File keyFile) throws IOException {
        return loadPublicKey(keyFile, true);
    }

    /**
     * 从密钥文件中加载
     *
     * @param keyFile       base64密钥文件
     * @param isBase64Key keyFile是否为base64保持
     * @return public key
     */
    public static RSAPublicKey loadPublicKey(File keyFile, boolean isBase64Key) throws IOException {
        return loadPublicKey(new FileInputStream(keyFile), isBase64Key);
    }

    /**
     * 从密钥输入流中加载
     *
     * @param keyInputStream base64密钥输入流
     * @return public key
     */
    public static RSAPublicKey loadPublicKey(InputStream keyInputStream) throws IOException {
        return loadPublicKey(keyInputStream, true);
    }

    /**
     * 从密钥输入流中加载
     *
     * @param keyInputStream base64密钥输入流
     * @param isBase64Key    keyInputStream是否为base64保持
     * @return public key
     */
    public static RSAPublicKey loadPublicKey(InputStream keyInputStream, boolean isBase64Key) throws IOException {
        byte[] bytes;
        if (isBase64Key) {
            String s = IOUtil.read(keyInputStream, Charset.defaultCharset());
            bytes = EncodeUtil.decodeBase64(s);
        } else {
            bytes = IOUtil.read(keyInputStream).toByteArray();
        }
        return loadPublicKey(bytes);
    }

    /**
     * 根据base64密钥创建
     *
     * @param base64Key base64密钥
     * @return public key
     */
    public static RSAPublicKey loadPublicKey(String base64Key) {
        byte[] bytes = EncodeUtil.decodeBase64(base64Key);
        return loadPublicKey(bytes);
    }

    /**
     * 根据密钥创建
     *
     * @param keyBytes 字节密钥
     * @return public key
     */
    public static RSAPublicKey loadPublicKey(byte[] keyBytes) {
        try {
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        @Padding
        private String padding = Padding.PKCS1;
        @Nullable
        private String provider = null;
        private Charset charset = Charset.defaultCharset();
        private String signAlgorithm = ALGORITHM_MD5WithRSA;

        /**
         * 创建RSACrypto
         *
         * @return {@link RSACrypto}
         */
        public RSACrypto build() {
            final String transformation = RSA + "/None/" + padding;
            return new RSACrypto(transformation, provider, charset, signAlgorithm);
        }

        /**
         * 设置字符集, 默认为系统字符集
         *
         * @param charset 字符集
         * @return this
         * @see Charset#defaultCharset()
         */
        public Builder setCharset(@NonNull Charset charset) {
            this.charset = charset;
            return this;
        }

        /**
         * 设置填充方式, 默认为{@link Padding#PKCS1}
         *
         * @param padding 填充
         * @return this
         * @see Padding#PKCS1
         */
        public Builder setPadding(@Padding String padding) {
            this.padding = padding;
            return this;
        }

        /**
         * 设置算法实现库, 为null使用默认值
         * <p>默认为null, 即不特殊设置</p>
         *
         * @param provider 库名称
         * @return this
         * @see java.security.Security#getProvider(String)
         * @see #PROVIDER_BC
         */
        public Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        /**
         * 设置验签算法, 签名算法的替换
         * <p>默认为{@link #ALGORITHM_MD5WithRSA}</p>
         *
         * @param algorithm 验签算法
         * @return this
         */
        public Builder setSignAlgorithm(String algorithm) {
            this.signAlgorithm = algorithm;
            return this;
        }
    }

    private final Charset charset;
    private final String transformation;
    private final String provider;
    private final String signAlgorithm;

    private RSACrypto(String transformation, String provider, Charset charset, String algorithm) {
        this.transformation = transformation;
        this.provider = provider;
        this.charset = charset;
        this.signAlgorithm = algorithm;
    }

    /**
     * 创建指定公私钥的一般加密者
     *
     * @param pubKeyOrPriKey 公钥或私钥
     * @return 加密者
     */
    public AbsEncryptor newEncryptor(final Key pubKeyOrPriKey) {
        try {
            final Cipher cipher = provider != null
                    ? Cipher.getInstance(transformation, provider)
                    : Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, pubKeyOrPriKey);
            return new AbsEncryptor(charset) {
                @Override
                protected byte[] doEncrypt(byte[] bytes) throws Exception {
                    cipher.init(Cipher.ENCRYPT_MODE, pubKeyOrPriKey);
                    return cipher.doFinal(bytes);
                }
            };
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 创建指定公私钥的一般解密者
     *
     * @param pubKeyOrPriKey 公钥或私钥
     * @return 解密者
     */
    public AbsDecryptor newDecryptor(final Key pubKeyOrPriKey) {
        try {
            final Cipher cipher = provider != null
                    ? Cipher.getInstance(transformation, provider)
                    : Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, pubKeyOrPriKey);
            return new AbsDecryptor(charset) {
                @Override
                protected byte[] doDecrypt(byte[] bytes) throws Exception {
                    cipher.init(Cipher.DECRYPT_MODE, pubKeyOrPriKey);
                    return cipher.doFinal(bytes);
                }
            };
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 使用私钥做签名操作
     *
     * @param privateKey 私钥
     * @param src        原始数据
     * @return base64签名
     */
    public String sign(RSAPrivateKey privateKey, String src) {
        byte[] signBytes = sign(privateKey, src.getBytes(charset));
        return signBytes != null ? EncodeUtil.encodeBase64(signBytes) : null;
    }

    /**
     * 使用私钥做签名操作
     *
     * @param privateKey 私钥
     * @param src        原始数据
     * @return 签名, 如果失败为null
     */
    @Nullable
    public byte[] sign(RSAPrivateKey privateKey, byte[] src) {
        try {
            Signature privateSignature = Signature.getInstance(signAlgorithm);
            privateSignature.initSign(privateKey);
            privateSignature.update(src);
            return privateSignature.sign();
        } catch (Exception e) {
            FlowLog.e(e);
        }
        return null;
    }

    /**
     * 使用指定公钥验签
     *
     * @param publicKey 公钥
     * @param src       原始数据
     * @param sign      base64签名
     * @return 是否验签成功
     */
    public boolean verify(RSAPublicKey publicKey, String src, String sign) {
        byte[] signBytes = EncodeUtil.decodeBase64(sign);
        return verify(publicKey, src.getBytes(charset), signBytes);
    }

    /**
     * 使用指定公钥验签
     *
     * @param publicKey 公钥
     * @param src       原始数据
     * @param sign      签名
     * @return 是否验签成功
     */
    public boolean verify(RSAPublicKey publicKey, byte[] src, byte[] sign) {
        try {
            Signature privateSignature = Signature.getInstance(signAlgorithm);
            privateSignature.initVerify(publicKey);
            privateSignature.update(src);
            return privateSignature.verify(sign);
        } catch (Exception e) {
            FlowLog.e(e);
        }
        return false;
    }

}
