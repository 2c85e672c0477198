/*
 * Part of core.xmate.db (small ORM over Android SQLite): how an entity class maps to its table, read
 * from its @Table and the @Column fields (int, long or String) of the class and its superclasses
 * (static and transient fields are not columns).
 */
package core.xmate.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import core.xmate.db.DbException;
import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableEntity<T> {
    private static final Map<Class<?>, TableEntity<?>> sCache = new HashMap<>();

    private final Class<T> mType;
    private final String mName;
    private final List<Field> mColumns = new ArrayList<>();
    private Field mId;

    private TableEntity(Class<T> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(type.getName() + " has no @Table");
        }
        mType = type;
        mName = table.name();
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                int modifiers = field.getModifiers();
                if (column == null || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                sqlType(field);
                field.setAccessible(true);
                mColumns.add(field);
                if (column.isId()) {
                    mId = field;
                }
            }
        }
        if (mId == null) {
            throw new DbException(type.getName() + " has no id column");
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> TableEntity<T> get(Class<T> type) throws DbException {
        synchronized (sCache) {
            TableEntity<?> entity = sCache.get(type);
            if (entity == null) {
                entity = new TableEntity<>(type);
                sCache.put(type, entity);
            }
            return (TableEntity<T>) entity;
        }
    }

    private static String name(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    private static String sqlType(Field field) throws DbException {
        Class<?> t = field.getType();
        if (t == int.class || t == long.class) {
            return "INTEGER";
        } else if (t == String.class) {
            return "TEXT";
        }
        throw new DbException("column " + name(field) + " has an unsupported type " + t.getName());
    }

    public String getName() {
        return mName;
    }

    public String getIdName() {
        return name(mId);
    }

    public String createTableSql() throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mName).append("\" (");
        for (int i = 0; i < mColumns.size(); i++) {
            Field field = mColumns.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(name(field)).append("\" ").append(sqlType(field));
            if (field == mId) {
                boolean auto = sqlType(field).equals("INTEGER");
                sql.append(auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    public Object getId(Object entity) throws DbException {
        try {
            return mId.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Whether the entity's id is unset, so that saving it gives it a new one. */
    public boolean hasNoId(Object entity) throws DbException {
        Object id = getId(entity);
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    public void setId(Object entity, long id) throws DbException {
        try {
            if (mId.getType() == int.class || mId.getType() == Integer.class) {
                mId.set(entity, (int) id);
            } else {
                mId.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The entity's column values; the id only when withId. */
    public ContentValues toValues(Object entity, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : mColumns) {
                String name = name(field);
                if (field == mId && !withId) {
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    /** A new entity from the cursor's current row; columns the row does not hold keep their defaults. */
    public T fromCursor(Cursor cursor) throws DbException {
        try {
            T entity = mType.getDeclaredConstructor().newInstance();
            for (Field field : mColumns) {
                int index = cursor.getColumnIndex(name(field));
                if (index < 0 || (cursor.isNull(index) && !field.getType().isPrimitive())) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class) {
                    field.set(entity, cursor.getLong(index));
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
