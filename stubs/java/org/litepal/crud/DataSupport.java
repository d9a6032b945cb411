/*
 * Stores each model class in one SQLite file that is opened on first use, and makes that class's
 * table on the first call for it; no litepal.xml is read.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Replacement for LitePal's DataSupport on Android's own SQLite, with only the calls the app
 * makes. Each subclass is a table named after the class; its int, long, boolean, String and Date
 * fields are the columns, and its int field "id" is the key.
 */
public class DataSupport {
    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** The first condition is the where clause, the rest are its '?' values. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = where("id = ?", String.valueOf(id)).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Query query = new Query(conditions);
        return database(modelClass).delete(table(modelClass), query.clause, query.args);
    }

    /** Inserts the entity and gives it its id; a stored entity has its row updated instead. */
    public boolean save() {
        int id = getId(this);
        if (id > 0) {
            return update(id) == 1;
        }
        try {
            long rowId = database(getClass()).insert(table(getClass()), null, values());
            fields(getClass()).get(0).setInt(this, (int) rowId);
            return rowId != -1;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes every non-null field except id, zeros and false included, unlike LitePal, whose
     * update skips fields that hold their type's default value unless setToDefault names them.
     */
    public int update(long id) {
        return database(getClass()).update(table(getClass()), values(), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public int delete() {
        return deleteAll(getClass(), "id = ?", String.valueOf(getId(this)));
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (name.equals("id") || value == null) {
                    continue;
                }
                if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static int getId(Object entity) {
        try {
            return fields(entity.getClass()).get(0).getInt(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stored fields of a model, "id" first. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            if (field.getName().equals("id")) {
                list.add(0, field);
            } else {
                list.add(field);
            }
        }
        return list;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** Opens the database of the running application and makes the model's table if needed. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (db == null || dbContext != context) {
            // The database name is fixed here, whereas LitePal takes it from litepal.xml.
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            dbContext = context;
            tables.clear();
        }
        if (!tables.add(modelClass)) {
            return db;
        }
        // CREATE TABLE IF NOT EXISTS leaves a table made earlier as it is, so a field added to a
        // model later gets no column, unlike LitePal, which alters its tables when the version in
        // litepal.xml rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT" : " INTEGER");
            }
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    /** Rows matching a where clause, in stored order. */
    public static class Query {
        private final String clause;
        private final String[] args;

        Query(String[] conditions) {
            clause = conditions.length == 0 ? null : conditions[0];
            args = conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            Cursor cursor = database(modelClass).query(table(modelClass), null, clause, args,
                    null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T entity = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : fields(modelClass)) {
                        int column = cursor.getColumnIndex(field.getName());
                        if (column == -1 || cursor.isNull(column)) {
                            continue;
                        }
                        Class<?> type = field.getType();
                        if (type == String.class) {
                            field.set(entity, cursor.getString(column));
                        } else if (type == Date.class) {
                            field.set(entity, new Date(cursor.getLong(column)));
                        } else if (type == boolean.class) {
                            field.setBoolean(entity, cursor.getInt(column) != 0);
                        } else if (type == long.class) {
                            field.setLong(entity, cursor.getLong(column));
                        } else {
                            field.setInt(entity, cursor.getInt(column));
                        }
                    }
                    list.add(entity);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return list;
        }

        public int count(Class<?> modelClass) {
            Cursor cursor = database(modelClass).query(table(modelClass), new String[]{"count(*)"},
                    clause, args, null, null, null);
            try {
                cursor.moveToFirst();
                return cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
    }
}
