/*
 * Wraps a BasePref so that each value passes through a SymmetricEncryptor before it is stored and
 * back through it after it is read, while the key can be left as is, digested with MD5 or also
 * encrypted. The typed getters and putters convert to and from a string and call
 * getDecryptedString or putEncryptedString. Those two run the key through mPref.getKey and then
 * getCryptoKey before using the raw-key store calls. The stored key and the decoding both come
 * from the two modes fixed at construction, so data can only be read back by an instance built
 * with the same modes.
 */
package flow.frame.util;

import flow.frame.crypto.SymmetricEncryptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class EncryptPref {

  private final BasePref mPref;

  private final SymmetricEncryptor encryptor;

  private final int valueEncryption;

  private final int keyEncryption;

  public EncryptPref(BasePref pref, SymmetricEncryptor encryptor) {
    // Defaults store the key unchanged and encrypt the value with hex encoding.
    this(pref, encryptor, KeyEncryption.KEEP, ValueEncryption.HEX);
  }

  public EncryptPref(BasePref pref, SymmetricEncryptor encryptor,
                     @KeyEncryption int keyEncryption, @ValueEncryption int valueEncryption) {
    this.mPref = pref;
    this.encryptor = encryptor;
    this.valueEncryption = valueEncryption;
    this.keyEncryption = keyEncryption;
  }

  /**
   * Maps the already prefixed key to the name actually stored. KEEP, and any int not listed in
   * KeyEncryption, falls through the switch and returns the key unchanged. The annotations have
   * source retention, so nothing rejects an unlisted value at runtime.
   */
  private String getCryptoKey(String key) {
    switch (this.keyEncryption) {
      case KeyEncryption.MD5_16:
        key = DigestUtil.digestShortMD5(key);
        break;

      case KeyEncryption.MD5_32:
        key = DigestUtil.digestMD5(key);
        break;

      case KeyEncryption.ENCRYPT_HEX:
        key = this.encryptor.encryptHexSafe(key);
        break;

      case KeyEncryption.ENCRYPT_BASE64:
        key = this.encryptor.encryptBase64Safe(key);
        break;
    }
    return key;
  }

  public final boolean getDecryptedBoolean(String key, boolean defaultValue) {
    String value = this.getDecryptedString(key, null);
    if (value != null) {
      // Boolean.parseBoolean gives true only for "true" in any letter case, so any other stored
      // text reads as false rather than as the default.
      return Boolean.parseBoolean(value);

    } else {
      return defaultValue;
    }
  }

  public final double getDecryptedDouble(String key, double defaultValue) {
    String value = this.getDecryptedString(key, null);
    if (value != null) {
      return Double.parseDouble(value);

    } else {
      return defaultValue;
    }
  }

  public final float getDecryptedFloat(String key, float defaultValue) {
    String value = this.getDecryptedString(key, null);
    if (value != null) {
      return Float.parseFloat(value);

    } else {
      return defaultValue;
    }
  }

  public final int getDecryptedInt(String key, int defaultValue) {
    String value = this.getDecryptedString(key, null);
    if (value != null) {
      // Stored text that is not a valid int, such as a value past int range written by
      // putEncryptedLong, makes parseInt throw NumberFormatException; the default only covers a
      // missing entry.
      return Integer.parseInt(value);

    } else {
      return defaultValue;
    }
  }

  public final long getDecryptedLong(String key, long defaultValue) {
    String value = this.getDecryptedString(key, null);
    if (value != null) {
      return Long.parseLong(value);

    } else {
      return defaultValue;
    }
  }

  public final String getDecryptedString(String key, String defaultValue) {
    key = this.getCryptoKey(mPref.getKey(key));
    // null is passed as the store default so that a missing entry can be told apart, and the
    // caller's default is returned without being decrypted.
    String value = this.mPref.getStringWithRawKey(key, null);

    if (value != null) {
      // Any mode other than HEX is decoded as base64.
      if (this.valueEncryption == ValueEncryption.HEX) {
        value = this.encryptor.decryptHexSafe(value);

      } else {
        value = this.encryptor.decryptBase64Safe(value);
      }

    } else {
      value = defaultValue;
    }
    return value;
  }

  public int getKeyEncryption() {
    return this.keyEncryption;
  }

  public int getValueEncryption() {
    return this.valueEncryption;
  }

  public final EncryptPref putEncryptedBoolean(String key, boolean value) {
    // String.valueOf gives "true" or "false", which getDecryptedBoolean parses back.
    return this.putEncryptedString(key, String.valueOf(value));
  }

  public final EncryptPref putEncryptedDouble(String key, double value) {
    return this.putEncryptedString(key, String.valueOf(value));
  }

  public final EncryptPref putEncryptedFloat(String key, float value) {
    return this.putEncryptedString(key, String.valueOf(value));
  }

  public final EncryptPref putEncryptedInt(String key, int value) {
    return this.putEncryptedString(key, String.valueOf(value));
  }

  public final EncryptPref putEncryptedLong(String key, long value) {
    return this.putEncryptedString(key, String.valueOf(value));
  }

  public final EncryptPref putEncryptedString(String key, String value) {
    key = this.getCryptoKey(mPref.getKey(key));

    // A null value skips encryption and is handed to putStringWithRawKey as null.
    if (value != null) {
      if (this.valueEncryption == ValueEncryption.HEX) {
        value = this.encryptor.encryptHexSafe(value);

      } else {
        value = this.encryptor.encryptBase64Safe(value);
      }
    }
    this.mPref.putStringWithRawKey(key, value);

    // Returns this so that puts can be chained.
    return this;
  }

  @Target({ElementType.PARAMETER, ElementType.METHOD})
  @Retention(RetentionPolicy.SOURCE)
  public @interface KeyEncryption {
    // Keep unmodified.
    int KEEP = 0;

    // Digest key with short MD5.
    int MD5_16 = 1;

    // Digest key with MD5.
    int MD5_32 = 2;

    // Encrypt key and encode with hex encoder.
    int ENCRYPT_HEX = 3;

    // Encrypt key and encode with base64 encoder.
    int ENCRYPT_BASE64 = 4;
  }

  @Target({ElementType.PARAMETER, ElementType.METHOD})
  @Retention(RetentionPolicy.SOURCE)
  public @interface ValueEncryption {
    // Encrypt value and encode with hex encoder.
    int HEX = 0;

    // Encrypt value and encode with base64 encoder.
    int BASE64 = 1;
  }

}
