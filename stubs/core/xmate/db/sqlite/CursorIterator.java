/*
 * Part of core.xmate.db (small ORM over Android SQLite): walks a query's rows as entities.
 * moveToNext() gives the next one, or null after the last; a row that cannot be read throws a
 * RuntimeException whose cause is the DbException.
 */
package core.xmate.db.sqlite;

import android.database.Cursor;

import core.xmate.db.DbException;
import core.xmate.db.table.TableEntity;

import java.io.Closeable;

public class CursorIterator<T> implements Closeable {
    private final Cursor mCursor;
    private final TableEntity<T> mTable;

    public CursorIterator(Cursor cursor, TableEntity<T> table) {
        mCursor = cursor;
        mTable = table;
    }

    public T moveToNext() {
        try {
            return next();
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
    }

    public T next() throws DbException {
        return mCursor.moveToNext() ? mTable.fromCursor(mCursor) : null;
    }

    @Override
    public void close() {
        mCursor.close();
    }
}
