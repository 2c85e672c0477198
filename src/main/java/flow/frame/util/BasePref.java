/*
 * Wraps one SharedPreferences file with typed getters and putters that return this, so puts chain.
 * Each typed call maps its key through getKey, which returns it unchanged here and which
 * SubBasePref overrides to add a prefix; the raw-key pair bypasses that mapping. Every put opens
 * its own editor and applies asynchronously, so chained puts are separate commits. setEncryptor
 * drops the cached EncryptPref, and getEncryptPref builds the next one lazily from this object and
 * the current encryptor.
 */
package flow.frame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import flow.frame.crypto.SymmetricEncryptor;

import java.util.Set;

/**
 * A SharedPreferences file with chainable puts. Every key goes through {@link #getKey(String)},
 * so a {@link SubBasePref} keeps its keys apart by a prefix; with an encryptor set,
 * {@link #getEncryptPref()} stores values encrypted in the same file.
 */
public class BasePref {

    private final Context mContext;
    private final SharedPreferences mPref;
    private SymmetricEncryptor mEncryptor;
    private EncryptPref mEncryptPref;

    public BasePref(Context context, String name, int mode) {
        this(context, context.getSharedPreferences(name, mode));
    }

    BasePref(Context context, SharedPreferences pref) {
        mContext = context;
        mPref = pref;
    }

    /**
     * A view of this file whose keys all start with prefix.
     */
    public SubBasePref sub(String prefix) {
        // The prefix itself goes through getKey, so on a SubBasePref with prefix "a", sub("b")
        // gives stored keys like "a_b_key".
        return new SubBasePref(mContext, mPref, getKey(prefix));
    }

    public void setEncryptor(SymmetricEncryptor encryptor) {
        mEncryptor = encryptor;
        // Clearing the cache makes the next getEncryptPref use the new encryptor instead of one
        // built with the old.
        mEncryptPref = null;
    }

    /**
     * Encrypted values with the encryptor set last.
     */
    public EncryptPref getEncryptPref() {
        if (mEncryptPref == null) {
            // Built with whatever encryptor is set, which is null if setEncryptor was never
            // called.
            mEncryptPref = new EncryptPref(this, mEncryptor);
        }
        return mEncryptPref;
    }

    public String getKey(String key) {
        return key;
    }

    @Nullable
    public String getStringWithRawKey(String rawKey, @Nullable String defValue) {
        // Reads the key exactly as given, even on a SubBasePref, so it can reach entries outside
        // the prefix.
        return mPref.getString(rawKey, defValue);
    }

    public BasePref putStringWithRawKey(String rawKey, @Nullable String value) {
        mPref.edit().putString(rawKey, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(getKey(key), defValue);
    }

    public BasePref putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(getKey(key), value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(getKey(key), defValue);
    }

    public BasePref putInt(String key, int value) {
        mPref.edit().putInt(getKey(key), value).apply();
        return this;
    }

    public long getLong(String key, long defValue) {
        return mPref.getLong(getKey(key), defValue);
    }

    public BasePref putLong(String key, long value) {
        mPref.edit().putLong(getKey(key), value).apply();
        return this;
    }

    @Nullable
    public String getString(String key, @Nullable String defValue) {
        return mPref.getString(getKey(key), defValue);
    }

    public BasePref putString(String key, @Nullable String value) {
        mPref.edit().putString(getKey(key), value).apply();
        return this;
    }

    @Nullable
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return mPref.getStringSet(getKey(key), defValues);
    }

    public BasePref putStringSet(String key, @Nullable Set<String> values) {
        mPref.edit().putStringSet(getKey(key), values).apply();
        return this;
    }
}
