/*
 * Part of core.xmate.db (small ORM over Android SQLite): one row of a query, column name to value.
 */
package core.xmate.db.table;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class DbModel {
    private final Map<String, String> mValues = new HashMap<>();

    public static DbModel from(Cursor cursor) {
        DbModel model = new DbModel();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            model.mValues.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return model;
    }

    public String getString(String column) {
        return mValues.get(column);
    }
}
