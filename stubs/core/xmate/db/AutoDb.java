/*
 * Part of core.xmate.db (small ORM over Android SQLite): a database file whose schema versions are
 * classes. The database's version is the number of versions listed; get() opens it once and runs
 * onUpgrade of each listed version that it is not at yet, in order, in one transaction.
 */
package core.xmate.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

public abstract class AutoDb {
    private final File mFile;
    private final List<Class<? extends IVersion>> mVersions;
    private DbManager mManager;

    public AutoDb(Context context, File dir, String name, List<Class<? extends IVersion>> versions) {
        mFile = new File(dir, name);
        mVersions = versions;
    }

    public AutoDb(Context context, String name, List<Class<? extends IVersion>> versions) {
        this(context, context.getDatabasePath(name).getParentFile(), name, versions);
    }

    public synchronized DbManager get() throws DbException {
        if (mManager != null) {
            return mManager;
        }
        mFile.getParentFile().mkdirs();
        DbManager manager;
        try {
            manager = new DbManager(SQLiteDatabase.openOrCreateDatabase(mFile, null));
        } catch (SQLException e) {
            throw new DbException(e);
        }
        SQLiteDatabase db = manager.getDatabase();
        int from = db.getVersion();
        if (from < mVersions.size()) {
            db.beginTransaction();
            try {
                for (int i = from; i < mVersions.size(); i++) {
                    mVersions.get(i).getDeclaredConstructor().newInstance().onUpgrade(manager);
                }
                db.setVersion(mVersions.size());
                db.setTransactionSuccessful();
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            } finally {
                db.endTransaction();
            }
        }
        mManager = manager;
        return manager;
    }

    /** One schema version; made by its no-argument constructor. */
    public interface IVersion {
        void onUpgrade(DbManager db) throws DbException;
    }

    /** One access to the database. */
    public interface IDao<T> {
        T access(DbManager db) throws Exception;
    }
}
