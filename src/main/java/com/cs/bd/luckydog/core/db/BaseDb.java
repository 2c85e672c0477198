/*
 * Wraps single database operations as deferred tasks on top of AutoDb, which receives the versions
 * list at construction. Each method captures its arguments in a DaoTask and calls get() only
 * inside exec. Nothing touches the database until the task runs, and each run repeats the
 * operation. access lets a caller supply its own IDao for work the fixed helpers do not cover.
 */
package com.cs.bd.luckydog.core.db;

import android.content.Context;

import core.xmate.db.AutoDb;
import core.xmate.db.sqlite.SqlInfo;
import core.xmate.db.table.DbModel;

import flow.frame.async.Task;

import java.io.File;
import java.util.List;

public abstract class BaseDb extends AutoDb {
    public BaseDb(Context context, File dir, String name, List<Class<? extends IVersion>> list) {
        super(context, dir, name, list);
    }

    public BaseDb(Context context, String name, List<Class<? extends IVersion>> list) {
        super(context, name, list);
    }

    /**
     * The IDao receives whatever get() returns at execution time, the same object the helper
     * methods below use.
     */
    public <T> BaseDb.DaoTask<T> access(final IDao<T> dao) {
        return new BaseDb.DaoTask<T>() {
            public T exec(Void p) throws Exception {
                return dao.access(BaseDb.this.get());
            }
        };
    }

    public DaoTask<Long> count(final Class table) {
        return new DaoTask<Long>() {
            @Override
            public Long exec(Void p) throws Exception {
                // Counts every row of the table, with no filter.
                return BaseDb.this.get().selector(table).count();
            }
        };
    }

    public DaoTask<Void> deleteAll(final Class table) {
        return new DaoTask<Void>() {
            @Override
            public Void exec(Void p) throws Exception {
                BaseDb.this.get().delete(table);
                return null;
            }
        };
    }

    public DaoTask<Void> execNonQuery(final SqlInfo sqlInfo) {
        return new DaoTask<Void>() {
            @Override
            public Void exec(Void p) throws Exception {
                BaseDb.this.get().execNonQuery(sqlInfo);
                return null;
            }
        };
    }

    public <T> DaoTask<List<T>> findAll(final Class<T> cls) {
        return new DaoTask<List<T>>() {
            public List<T> exec(Void p) throws Exception {
                return BaseDb.this.get().findAll(cls);
            }
        };
    }

    /**
     * Matches by equality only, with field as the column name, e.g. findBy(CreditRecordV1.class,
     * CreditRecordV1.COL_VAL_TYPE, 2) selects rows where val_type = 2.
     */
    public <T> DaoTask<List<T>> findBy(final Class<T> table, final String field, final Object val) {
        return new DaoTask<List<T>>() {
            public List<T> exec(Void p) throws Exception {
                return BaseDb.this.get().selector(table).where(field, "=", val).findAll();
            }
        };
    }

    public <T> DaoTask<T> findById(final Class<T> table, final Object id) {
        return new DaoTask<T>() {
            public T exec(Void p) throws Exception {
                return BaseDb.this.get().findById(table, id);
            }
        };
    }

    /**
     * The SqlInfo variants run a prepared statement; this one and findDbModelFirst return DbModel
     * rows, while the findModel variants return instances of the given class.
     */
    public DaoTask<List<DbModel>> findDbModelAll(final SqlInfo sql) {
        return new DaoTask<List<DbModel>>() {
            @Override
            public List<DbModel> exec(Void p) throws Exception {
                return BaseDb.this.get().findDbModelAll(sql);
            }
        };
    }

    public DaoTask<DbModel> findDbModelFirst(final SqlInfo sql) {
        return new DaoTask<DbModel>() {
            @Override
            public DbModel exec(Void p) throws Exception {
                return BaseDb.this.get().findDbModelFirst(sql);
            }
        };
    }

    public <T> DaoTask<List<T>> findModelAll(final Class<T> table, final SqlInfo sql) {
        return new DaoTask<List<T>>() {
            public List<T> exec(Void p) throws Exception {
                return BaseDb.this.get().findModelAll(table, sql);
            }
        };
    }

    public <T> DaoTask<T> findModelFirst(final Class<T> table, final SqlInfo sql) {
        return new DaoTask<T>() {
            public T exec(Void p) throws Exception {
                return BaseDb.this.get().findModelFirst(table, sql);
            }
        };
    }

    /**
     * Db overrides this method and saveOrUpdate with signed versions, so these plain writes apply
     * only to other subclasses.
     */
    public DaoTask<Void> save(final Object entity) {
        return new DaoTask<Void>() {
            @Override
            public Void exec(Void p) throws Exception {
                BaseDb.this.get().save(entity);
                return null;
            }
        };
    }

    public DaoTask<Void> saveOrUpdate(final Object entity) {
        return new DaoTask<Void>() {
            @Override
            public Void exec(Void p) throws Exception {
                BaseDb.this.get().saveOrUpdate(entity);
                return null;
            }
        };
    }

    /**
     * The Task input is Void and exec ignores it, so each operation's arguments must be captured
     * when the task is built.
     */
    public abstract static class DaoTask<Result> extends Task<Void, Result> {
        public DaoTask() {
        }
    }
}
