package com.cs.bd.luckydog.core.db.dao;

import com.cs.bd.luckydog.core.db.DbUtil;
import com.cs.bd.luckydog.core.db.VerifibleTable;

import core.xmate.db.AutoDb;
import core.xmate.db.DbManager;

/**
 * Signs a changed row (or a list of rows) again and writes it over the stored one.
 */
public class UpdateVerifibleDao implements AutoDb.IDao<Void> {

    private final VerifibleTable.ISigner mSigner;
    private final Object mEntity;

    public UpdateVerifibleDao(VerifibleTable.ISigner signer, Object entity) {
        mSigner = signer;
        mEntity = entity;
    }

    @Override
    public Void access(DbManager db) throws Exception {
        DbUtil.signAll(mSigner, mEntity);
        db.saveOrUpdate(mEntity);
        return null;
    }
}
