/*
 * Process-wide holder that creates each config type once and wires it up. getInstance builds the
 * singleton from the application context; the constructor opens one preferences file named with
 * the integration prefix, derives an AES key from a fixed seed and CtrlConfig's installation UUID,
 * and builds a signer from the same inputs. Each config taken from the instance cache gets a
 * sub-preferences scoped by its prefix and the shared encryptor before its setup runs.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;

import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.db.HashSigner;
import com.cs.bd.luckydog.core.db.VerifibleTable;

import flow.frame.crypto.AESCrypto;
import flow.frame.crypto.KeyDerivator;
import flow.frame.crypto.SymmetricEncryptor;
import flow.frame.util.BasePref;
import flow.frame.util.EncodeUtil;
import flow.frame.util.InstanceCache;
import flow.frame.util.SubBasePref;
import flow.frame.util.callback.Callback;

public class Configs {

    public static final String TAG = "Configs";
    public static final int KEY_LEN = 128;
    private static final String PREF_NAME_FORMAT = "luckydog_sdk-%s-configs_v1";

    private static volatile Configs instance;

    public static Configs getInstance(Context context) {
        if (instance == null) {
            synchronized (Configs.class) {
                if (instance == null) {
                    instance = new Configs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final InstanceCache<AbsConfig, Void> cache = new InstanceCache<AbsConfig, Void>()
            .setInitCallback(new Callback<AbsConfig>() {
                @Override
                public void onCall(AbsConfig result) {
                    // Runs once per class on the first get; the prefix keeps keys of different
                    // configs apart inside the one preferences file.
                    SubBasePref pref = Configs.this.pref.sub(result.mPrefix);
                    pref.setEncryptor(mEncryptor);
                    result.setup(context, Configs.this, pref);
                }
            });

    final BasePref pref;
    final Context context;
    final SymmetricEncryptor mEncryptor;

    private VerifibleTable.ISigner mSigner;

    private Configs(Context context) {

        this.context = context.getApplicationContext();
        String intPrx = Params.getIntegrationPrefix();
        pref = new BasePref(context, String.format(PREF_NAME_FORMAT, intPrx), 0);
        // The UUID serves as the key salt and as part of the signer seed, so both depend on what
        // getInstallationUUID returns for this install.
        final byte[] uuid = getCtrlConfig().getInstallationUUID();
        String seed = intPrx + "Long may the sun shine!";
        KeyDerivator kd = new KeyDerivator.Builder(seed,
                KEY_LEN).setSecureSalt(uuid).build();
        byte[] key = kd.deriveKey();
        mEncryptor = new AESCrypto.Builder().setKey(key).build();
        // CtrlConfig was created above, before mEncryptor existed, so its preferences get the
        // encryptor only here.
        getCtrlConfig().mPref.setEncryptor(mEncryptor);
        mSigner = new HashSigner(seed + EncodeUtil.encodeHex(uuid));
    }


    public AbConfig getAbConfig() {
        // Each getter returns the same cached instance on later calls, already set up.
        return (AbConfig) cache.get(AbConfig.class);
    }

    public CtrlConfig getCtrlConfig() {
        return (CtrlConfig) cache.get(CtrlConfig.class);
    }

    public EarnConfig getEarnConfig() {
        return (EarnConfig) cache.get(EarnConfig.class);
    }

    public SymmetricEncryptor getEncryptor() {
        return mEncryptor;
    }

    public VerifibleTable.ISigner getSigner() {
        return mSigner;
    }

}
