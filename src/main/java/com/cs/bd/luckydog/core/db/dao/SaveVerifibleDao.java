/*
 * A database task that signs the entity, or each row of a list, with the given signer and then
 * writes it. The write is either a plain save or a save-or-update, as chosen at construction.
 */
package com.cs.bd.luckydog.core.db.dao;

import com.cs.bd.luckydog.core.db.DbUtil;
import com.cs.bd.luckydog.core.db.VerifibleTable;

import core.xmate.db.AutoDb;
import core.xmate.db.DbManager;

/**
 * Signs a row (or a list of rows) and saves it, or saves or updates it.
 */
public class SaveVerifibleDao implements AutoDb.IDao<Void> {

    private final VerifibleTable.ISigner mSigner;
    private final Object mEntity;
    private final boolean mOrUpdate;

    public SaveVerifibleDao(VerifibleTable.ISigner signer, Object entity, boolean orUpdate) {
        mSigner = signer;
        mEntity = entity;
        mOrUpdate = orUpdate;
    }

    @Override
    public Void access(DbManager db) throws Exception {
        // Signing comes before the write so that the stored signature matches the stored values.
        DbUtil.signAll(mSigner, mEntity);
        if (mOrUpdate) {
            // With orUpdate set, a row that already exists is overwritten instead of saved anew.
            db.saveOrUpdate(mEntity);
        } else {
            db.save(mEntity);
        }
        return null;
    }
}
