/*
 * Part of core.xmate.db (small ORM over Android SQLite): a database operation failed.
 */
package core.xmate.db;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
