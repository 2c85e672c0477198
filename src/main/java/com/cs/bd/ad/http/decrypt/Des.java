/*
 * Supplies DES-based string encryption and decryption with a separate key pair for each data
 * category. Callers obtain an instance from get, which maps a Which value to a nested subclass.
 * Each subclass constructor asks ServerAdCfg.isNew whether to use its KEY or its KEY_OLD, and
 * passes that key to the base constructor. encrypt and decrypt then hand the stored key and the
 * content to DesUtil. Each subclass computes its two keys once, when that class is first
 * initialized.
 */
package com.cs.bd.ad.http.decrypt;

import android.content.Context;
import android.util.Base64;

import com.cs.bd.ad.http.ServerAdCfg;
import com.cs.bd.commerce.util.encrypt.DesUtil;
import com.cs.bd.utils.StringUtils;

public abstract class Des implements Decrypt, Encrypt {

    /**
     * Categories accepted by get; each of the five values is mapped to its own subclass and
     * therefore to its own pair of keys.
     */
    public enum Which {
        Ab, AdConfig, Avoid, FreqTime, UserInfo;
    }

    final Context mConetxt;
    final String mKey;

    public Des(String key,Context context){
        mKey = key;
        mConetxt = context;
    }

    @Override
    public String encrypt(String content) {
        // With no key, encrypt returns the input untouched instead of calling DesUtil, so an
        // instance built with a null key writes plain text.
        if(!StringUtils.isEmpty(mKey)){
            return DesUtil.encryptDesSafe(mKey, content);
        }
        return content;
    }

    @Override
    public String decrypt(String content) {
        // Unlike encrypt, this guard tests the content rather than the key: a null or empty input
        // is returned as is without reaching DesUtil.
        if (!StringUtils.isEmpty(content)) {
            return DesUtil.decryptDesSafe(mKey, content);
        }
        return content;
    }

    /**
     * Builds a new instance on every call and caches nothing, so the isNew check in the subclass
     * constructors runs each time and a changed setting applies only to instances created
     * afterwards.
     */
    public static Des get(Which which,Context context) {
        Des des = null;
        switch (which){
            case Ab :
                des = new AbImpl(context);
                break;
            case Avoid :
                des = new AvoidImpl(context);
                break;
            case FreqTime :
                des = new FreqTimeImpl(context);
                break;
            case AdConfig:
                des = new AdConfigImpl(context);
                break;
            case UserInfo :
                des = new UserInfoImpl(context);
                break;
            default :
                // No key: content passes through unchanged on decrypt
                des = new Des(null, context) {
                    @Override
                    public String decrypt(String content) {
                        return content;
                    }
                };
        }
        return des;
    }


    static class AbImpl extends Des {
        /**
         * Decoded once at class initialization with Android's Base64 using flag 0 (default), then
         * turned into a String with the platform default charset.
         */
        static final String KEY =
                new String(Base64.decode("SDdTRFlIOVg=", 0));

        static final String KEY_OLD;

        static {
            // Starts as the empty string so that, if decoding throws, the stack trace is printed
            // and KEY_OLD keeps that empty value instead of class initialization failing.
            String outPut = "";
            try {
                outPut = com.cs.bd.commerce.util.encrypt.Base64.decodeToString("Z29tb19hYnRlc3RfMTYxMjE2", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            KEY_OLD = outPut;
        }

        AbImpl(Context context) {
            // The key is chosen here, before the instance exists; the other subclasses follow the
            // same pattern with their own constants.
            super(ServerAdCfg.isNew(context) ? KEY : KEY_OLD, context);
        }
    }

    static class AvoidImpl extends Des {

        static final String KEY =
                new String(Base64.decode("UVA1OTJBMkU=", 0));

        static final String KEY_OLD;

        static {
            String outPut = "";
            try {
                outPut = com.cs.bd.commerce.util.encrypt.Base64.decodeToString("Z29tb19hZHZfc2hpZWxkXzgxMDIwOQ==", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            KEY_OLD = outPut;
        }

        AvoidImpl(Context context) {
            super(ServerAdCfg.isNew(context) ? KEY : KEY_OLD, context);
        }
    }

    static class AdConfigImpl extends Des {

        static final String KEY =
                new String(Base64.decode("WU41SExUVDY=", 0));

        static final String KEY_OLD;

        static {
            String outPut = "";
            try {
                outPut = com.cs.bd.commerce.util.encrypt.Base64.decodeToString("Z29tb19hZHZfbmV3c3RvcmVfMTcwODA", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            KEY_OLD = outPut;
        }

        AdConfigImpl(Context context) {
            super(ServerAdCfg.isNew(context) ? KEY : KEY_OLD, context);
        }
    }

    static class FreqTimeImpl extends Des {


        static final String KEY =
                new String(Base64.decode("VFJVNTNFMEU=", 0));

        static final String KEY_OLD;

        static {
            String outPut = "";
            try {
                outPut = com.cs.bd.commerce.util.encrypt.Base64.decodeToString("Z29tb19hZHZfdGltZV83MzIyNzU=", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            KEY_OLD = outPut;
        }

        FreqTimeImpl(Context context) {
            super(ServerAdCfg.isNew(context) ? KEY : KEY_OLD, context);
        }
    }

    static class UserInfoImpl extends Des {


        static final String KEY =
                new String(Base64.decode("MDJZODNVWkQ=", 0));

        static final String KEY_OLD;

        static {
            String outPut = "";
            try {
                outPut = com.cs.bd.commerce.util.encrypt.Base64.decodeToString("Z29tb19hZHZfdXNlcl83MzM0MjU=", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            KEY_OLD = outPut;
        }

        UserInfoImpl(Context context) {
            super(ServerAdCfg.isNew(context) ? KEY : KEY_OLD, context);
        }
    }
}
