/*
 * Part of core.xmate.db (small ORM over Android SQLite): a query on one entity table. Each where()
 * adds a condition (joined by AND) whose value is bound as a parameter.
 */
package core.xmate.db;

import android.database.Cursor;

import core.xmate.db.sqlite.CursorIterator;
import core.xmate.db.sqlite.SqlInfo;
import core.xmate.db.table.TableEntity;

import java.util.ArrayList;
import java.util.List;

public class Selector<T> {
    private final DbManager mDb;
    private final TableEntity<T> mTable;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();

    Selector(DbManager db, TableEntity<T> table) {
        mDb = db;
        mTable = table;
    }

    public Selector<T> where(String column, String op, Object value) {
        mWhere.append(mWhere.length() == 0 ? " WHERE " : " AND ").append('"').append(column).append("\" ")
                .append(op).append(" ?");
        mArgs.add(value);
        return this;
    }

    private SqlInfo sql(String what) {
        return new SqlInfo("SELECT " + what + " FROM \"" + mTable.getName() + "\"" + mWhere, mArgs.toArray());
    }

    public List<T> findAll() throws DbException {
        List<T> found = new ArrayList<>();
        try (CursorIterator<T> iterator = iterate()) {
            T entity;
            while ((entity = iterator.next()) != null) {
                found.add(entity);
            }
        }
        return found;
    }

    public long count() throws DbException {
        try (Cursor cursor = mDb.query(sql("COUNT(*)"))) {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        }
    }

    /** The matching rows one at a time; the caller closes the iterator. */
    public CursorIterator<T> iterate() throws DbException {
        return new CursorIterator<>(mDb.query(sql("*")), mTable);
    }
}
