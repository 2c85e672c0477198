/*
 * Part of core.xmate.db (small ORM over Android SQLite): the operations on one open database.
 * Entity tables are made from their annotations when first used; values always go to SQLite as
 * bound parameters. save and saveOrUpdate also take a List of entities (one transaction).
 */
package core.xmate.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import core.xmate.db.sqlite.SqlInfo;
import core.xmate.db.table.DbModel;
import core.xmate.db.table.TableEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbManager {
    private final SQLiteDatabase mDb;
    private final Set<Class<?>> mCreated = new HashSet<>();

    DbManager(SQLiteDatabase db) {
        mDb = db;
    }

    SQLiteDatabase getDatabase() {
        return mDb;
    }

    /** The class's table, made first if it does not exist yet. */
    synchronized <T> TableEntity<T> table(Class<T> type) throws DbException {
        TableEntity<T> table = TableEntity.get(type);
        if (!mCreated.contains(type)) {
            try {
                mDb.execSQL(table.createTableSql());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            mCreated.add(type);
        }
        return table;
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        table(type);
    }

    public <T> Selector<T> selector(Class<T> type) throws DbException {
        return new Selector<>(this, table(type));
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return selector(type).findAll();
    }

    public <T> T findById(Class<T> type, Object id) throws DbException {
        TableEntity<T> table = table(type);
        List<T> found = selector(type).where(table.getIdName(), "=", id).findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private interface EntityOp {
        void run(Object entity) throws DbException;
    }

    private void each(Object entity, EntityOp op) throws DbException {
        if (!(entity instanceof List)) {
            op.run(entity);
            return;
        }
        mDb.beginTransaction();
        try {
            for (Object item : (List<?>) entity) {
                op.run(item);
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    private void insert(Object entity, boolean orReplace) throws DbException {
        TableEntity<?> table = table(entity.getClass());
        boolean newRow = table.hasNoId(entity);
        ContentValues values = table.toValues(entity, !newRow);
        try {
            long id = mDb.insertWithOnConflict(table.getName(), null, values,
                    orReplace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
            if (id == -1) {
                throw new DbException("insert into " + table.getName() + " failed");
            }
            if (newRow) {
                table.setId(entity, id);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts each entity; one without an id gets the new row's id. */
    public void save(Object entity) throws DbException {
        each(entity, new EntityOp() {
            @Override
            public void run(Object item) throws DbException {
                insert(item, false);
            }
        });
    }

    /** Inserts each entity, or replaces the row that has its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        each(entity, new EntityOp() {
            @Override
            public void run(Object item) throws DbException {
                insert(item, true);
            }
        });
    }

    /** Deletes every row of the class's table. */
    public void delete(Class<?> type) throws DbException {
        try {
            mDb.delete(table(type).getName(), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(SqlInfo sql) throws DbException {
        try {
            mDb.execSQL(sql.getSql(), sql.getBindArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    Cursor query(SqlInfo sql) throws DbException {
        try {
            return mDb.rawQuery(sql.getSql(), sql.getBindArgsAsStrings());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public List<DbModel> findDbModelAll(SqlInfo sql) throws DbException {
        List<DbModel> models = new ArrayList<>();
        try (Cursor cursor = query(sql)) {
            while (cursor.moveToNext()) {
                models.add(DbModel.from(cursor));
            }
        }
        return models;
    }

    public DbModel findDbModelFirst(SqlInfo sql) throws DbException {
        try (Cursor cursor = query(sql)) {
            return cursor.moveToNext() ? DbModel.from(cursor) : null;
        }
    }

    public <T> List<T> findModelAll(Class<T> type, SqlInfo sql) throws DbException {
        TableEntity<T> table = table(type);
        List<T> models = new ArrayList<>();
        try (Cursor cursor = query(sql)) {
            while (cursor.moveToNext()) {
                models.add(table.fromCursor(cursor));
            }
        }
        return models;
    }

    public <T> T findModelFirst(Class<T> type, SqlInfo sql) throws DbException {
        TableEntity<T> table = table(type);
        try (Cursor cursor = query(sql)) {
            return cursor.moveToNext() ? table.fromCursor(cursor) : null;
        }
    }
}
