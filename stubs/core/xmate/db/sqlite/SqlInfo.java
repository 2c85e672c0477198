/*
 * Part of core.xmate.db (small ORM over Android SQLite): an SQL statement and the values bound to
 * its ? parameters.
 */
package core.xmate.db.sqlite;

public class SqlInfo {
    private final String mSql;
    private final Object[] mBindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        mSql = sql;
        mBindArgs = bindArgs == null ? new Object[0] : bindArgs;
    }

    public String getSql() {
        return mSql;
    }

    public Object[] getBindArgs() {
        return mBindArgs;
    }

    /** The bound values as text, for queries (SQLite compares them by the column's affinity). */
    public String[] getBindArgsAsStrings() {
        String[] args = new String[mBindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = mBindArgs[i] == null ? null : mBindArgs[i].toString();
        }
        return args;
    }
}
