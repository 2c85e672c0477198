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
            Object arg = mBindArgs[i];
            if (arg instanceof Boolean) {
                arg = (Boolean) arg ? 1 : 0;
            }
            args[i] = arg == null ? null : arg.toString();
        }
        return args;
    }

    @Override
    public String toString() {
        return mSql;
    }
}
