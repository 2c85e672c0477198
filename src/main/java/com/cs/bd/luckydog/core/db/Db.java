/*
 * Opens the SDK's single database, named with the integration prefix, and creates the credit and
 * lottery record tables in its one version step. save, saveOrUpdate and update go through DAOs
 * that are given the signer from Configs, instead of BaseDb's plain writes.
 */
package com.cs.bd.luckydog.core.db;

import android.content.Context;

import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.db.dao.SaveVerifibleDao;
import com.cs.bd.luckydog.core.db.dao.UpdateVerifibleDao;
import com.cs.bd.luckydog.core.helper.config.Configs;

import core.xmate.db.AutoDb;
import core.xmate.db.DbException;
import core.xmate.db.DbManager;

import java.util.ArrayList;
import java.util.List;

public class Db extends BaseDb {
    private static final String DB_NAME;

    private static final List<Class<? extends IVersion>> DB_VERSIONS;
    private static volatile Db instance;
    private final Context context;
    private final VerifibleTable.ISigner mSigner;

    private Db(Context context) {
        super(context, DB_NAME, DB_VERSIONS);
        this.context = context.getApplicationContext();
        this.mSigner = Configs.getInstance(context).getSigner();
    }

    /**
     * Double-checked locking on the volatile field; only the application context is stored, so the
     * singleton holds no Activity.
     */
    public static Db getInstance(Context context) {
        if (instance == null) {
            synchronized(Db.class) {
                if (instance == null) {
                    instance = new Db(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public DaoTask<Void> save(Object entity) {
        return this.access(new SaveVerifibleDao(this.mSigner, entity, false));
    }

    public DaoTask<Void> saveOrUpdate(Object entity) {
        // The flag passed to SaveVerifibleDao is true here and false in save; nothing else differs
        // between the two writes.
        return this.access(new SaveVerifibleDao(this.mSigner, entity, true));
    }

    public DaoTask<Void> update(Object entity) {
        return this.access(new UpdateVerifibleDao(this.mSigner, entity));
    }

    static {
        DB_NAME = "lucky_dog_sdk-" + Params.getIntegrationPrefix() + ".db";
        DB_VERSIONS = new ArrayList();
        DB_VERSIONS.add(Db.Version_1.class);
    }

    public static class Version_1 implements AutoDb.IVersion {
        public Version_1() {
        }

        public void onUpgrade(DbManager dbManager) throws DbException {
            // createTableIfNotExist leaves tables that already exist in place, so running this
            // step again keeps their rows.
            dbManager.createTableIfNotExist(CreditRecordV1.class);
            dbManager.createTableIfNotExist(LotteryRecordV1.class);
        }
    }
}
