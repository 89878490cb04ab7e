// Stand-in for com.yunqing.core.db's DBExecutor: a small mapper of entity classes on SQLiteDatabase.
// An entity's table is named after its class and made on first use, one column per field of a
// plain type (text, whole or real number, boolean); a field "id" is the row's key, set on insert.
// Values always go in as parameters.
package com.yunqing.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yunqing.core.db.database.DBHelper;
import com.yunqing.core.db.sql.Sql;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tables are made lazily: db() runs CREATE TABLE IF NOT EXISTS the first time this executor meets
 * a class, and every public method goes through db() first. Each getInstance call returns a new
 * executor with an empty tables set, which is harmless because the statement tolerates existing
 * tables. For a class with fields id and name, the statement is "CREATE TABLE IF NOT EXISTS Name
 * (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)", though the column order follows reflection.
 * values() leaves out an id of 0 so that SQLite picks one, and query fills only columns that are
 * present and not null on an instance built with the no-argument constructor.
 */
public class DBExecutor {
    private static final String ID = "id";
    private final DBHelper helper;
    private final Set<Class<?>> tables = new HashSet<>();

    private DBExecutor(DBHelper helper) {
        this.helper = helper;
    }

    public static DBExecutor getInstance(DBHelper helper) {
        return new DBExecutor(helper);
    }

    /** On the library's own database file. */
    public static DBExecutor getInstance(Context context) {
        return new DBExecutor(new DefaultHelper(context.getApplicationContext()));
    }

    public synchronized void insert(Object entity) {
        long id = db(entity.getClass()).insert(table(entity.getClass()), null, values(entity));
        Field key = field(entity.getClass(), ID);
        if (key != null && id != -1) {
            set(entity, key, id);
        }
    }

    public synchronized void updateById(Object entity) {
        db(entity.getClass()).update(table(entity.getClass()), values(entity), ID + "=?",
                new String[]{String.valueOf(get(entity, field(entity.getClass(), ID)))});
    }

    public synchronized <T> T findById(Class<T> entity, Object id) {
        List<T> found = query(entity, ID + "=?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized long count(Class<?> entity) {
        return DatabaseUtils.queryNumEntries(db(entity), table(entity));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> executeQuery(Sql sql) {
        return query((Class<T>) sql.getEntity(), sql.getWhere(), sql.getArgs());
    }

    public synchronized <T> T executeQueryGetFirstEntry(Sql sql) {
        List<T> found = executeQuery(sql);
        return found.isEmpty() ? null : found.get(0);
    }

    private <T> List<T> query(Class<T> entity, String where, String[] args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db(entity).query(table(entity), null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                T row = entity.newInstance();
                for (Field f : columns(entity)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        set(row, f, read(cursor, i, f.getType()));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The database, with the entity's table made if this executor hasn't seen it yet. */
    private SQLiteDatabase db(Class<?> entity) {
        SQLiteDatabase db = helper.getDatabase();
        if (tables.add(entity)) {
            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entity)).append(" (");
            List<Field> columns = columns(entity);
            for (int i = 0; i < columns.size(); i++) {
                Field f = columns.get(i);
                create.append(i == 0 ? "" : ", ").append(f.getName()).append(' ')
                        .append(f.getName().equals(ID) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type(f.getType()));
            }
            db.execSQL(create.append(')').toString());
        }
        return db;
    }

    private static String table(Class<?> entity) {
        return entity.getSimpleName();
    }

    private static List<Field> columns(Class<?> entity) {
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = entity; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && type(f.getType()) != null) {
                    f.setAccessible(true);
                    columns.add(f);
                }
            }
        }
        return columns;
    }

    private static Field field(Class<?> entity, String name) {
        for (Field f : columns(entity)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static String type(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        } else if (t == int.class || t == long.class || t == Integer.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        } else if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object v = get(entity, f);
            if (f.getName().equals(ID) && ((Number) v).longValue() == 0) {
                continue;
            }
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else {
                values.put(f.getName(), String.valueOf(v));
            }
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        return c.getDouble(i);
    }

    private static Object get(Object entity, Field f) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object entity, Field f, Object value) {
        try {
            // insert hands over SQLite's long row id, so it is narrowed here before it goes into
            // an int or Integer id field.
            if (f.getType() == int.class || f.getType() == Integer.class) {
                value = ((Number) value).intValue();
            }
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class DefaultHelper extends SQLiteOpenHelper implements DBHelper {
        private static final String NAME = "core_db.db";

        DefaultHelper(Context context) {
            super(context, NAME, null, 1);
        }

        @Override
        public SQLiteDatabase getDatabase() {
            return getWritableDatabase();
        }

        @Override
        public String getDatabasePath() {
            return getDatabaseName();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
