// Stand-in for LitePal (not served here): written from the app's calls.
package org.litepal;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small ORM over SQLite (database "litepal.db"): one table per bean class (its simple name), an id column
 * and one column per field of a simple type (String, numbers, Boolean). Conditions are a where clause with
 * ? placeholders followed by their values, which are bound as parameters.
 * The database opens from the context given to initialize(), or else from the running Application.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    public static void initialize(Context ctx) {
        open(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    /** One database per application: a new application (a new process, or a new test) opens its own. */
    private static void open(Context app) {
        if (app != context) {
            context = app;
            db = null;
            tables.clear();
        }
    }

    @SuppressLint("PrivateApi")
    static synchronized SQLiteDatabase db() {
        try {
            // When initialize() was never called, this stub opens the database from the running
            // Application; LitePal itself fails in that case unless initialize() was called or its
            // LitePalApplication is used.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) open(app);
        } catch (ReflectiveOperationException ignored) {
        }
        if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        // The database name is fixed and assets/litepal.xml is not read, unlike LitePal, which
        // takes the database name, version and mapped classes from that file.
        if (db == null) db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        return db;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    /** Deletes all rows, or those matching the conditions; returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        if (!ensureTable(modelClass)) return 0;
        return db().delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (T model : models) {
                if (!store(model)) return false;
            }
            d.setTransactionSuccessful();
            return true;
        } finally {
            d.endTransaction();
        }
    }

    /** Inserts the model or updates its row; false when the database refuses. */
    public static boolean store(LitePalSupport model) {
        Class<?> c = model.getClass();
        ensureTable(c);
        ContentValues values = values(model);
        long id = model.getBaseObjId();
        if (id > 0 && db().update(c.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0) return true;
        if (id > 0) values.put("id", id);
        id = db().insert(c.getSimpleName(), null, values);
        if (id == -1) return false;
        setId(model, id);
        return true;
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        List<T> result = new ArrayList<>();
        if (!ensureTable(modelClass)) return result;
        try (Cursor cursor = db().query(modelClass.getSimpleName(), null, where, args, null, null, "id", limit)) {
            while (cursor.moveToNext()) result.add(read(modelClass, cursor));
        }
        return result;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && !k.getName().startsWith("java."); k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                if (sqlType(f.getType()) == null || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Only strings, characters, whole numbers, booleans and floating numbers get a column here;
     * LitePal also maps java.util.Date and byte[] fields, which this stub neither stores nor reads
     * back.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class || t == Short.class
                || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    /** Creates the class's table if needed; false for a class that has no table and no column. */
    private static synchronized boolean ensureTable(Class<?> c) {
        // Tables are made lazily on each class's first use, and columns are only ever added;
        // LitePal creates the tables of the classes listed in litepal.xml, and when that version
        // rises it also drops the columns of removed fields.
        String table = c.getSimpleName();
        db();
        if (tables.contains(table)) return true;
        List<Field> fields = columns(c);
        if (fields.isEmpty() && !LitePalSupport.class.isAssignableFrom(c)) return false;
        StringBuilder sql = new StringBuilder("create table if not exists " + table + " (id integer primary key autoincrement");
        for (Field f : fields) sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        db().execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db().rawQuery("pragma table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) existing.add(cursor.getString(1).toLowerCase());
        }
        for (Field f : fields) {
            if (!existing.contains(f.getName().toLowerCase())) {
                db().execSQL("alter table " + table + " add column " + f.getName() + " " + sqlType(f.getType()));
            }
        }
        tables.add(table);
        return true;
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number && !(v instanceof Double || v instanceof Float)) values.put(f.getName(), ((Number) v).longValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).doubleValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Class<T> c, Cursor cursor) {
        try {
            T model = newInstance(c);
            for (Field f : columns(c)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                Object v;
                if (t == String.class) v = cursor.getString(i);
                else if (t == char.class || t == Character.class) v = cursor.getString(i).charAt(0);
                else if (t == int.class || t == Integer.class) v = cursor.getInt(i);
                else if (t == long.class || t == Long.class) v = cursor.getLong(i);
                else if (t == short.class || t == Short.class) v = cursor.getShort(i);
                else if (t == byte.class || t == Byte.class) v = (byte) cursor.getInt(i);
                else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(i) != 0;
                else if (t == float.class || t == Float.class) v = cursor.getFloat(i);
                else v = cursor.getDouble(i);
                f.set(model, v);
            }
            if (model instanceof LitePalSupport) setId((LitePalSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Beans are Kotlin data classes without a no-argument constructor: allocate them without one. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> c) throws ReflectiveOperationException {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return (T) unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), c);
        }
    }

    private static void setId(LitePalSupport model, long id) {
        try {
            Field f = LitePalSupport.class.getDeclaredField("baseObjId");
            f.setAccessible(true);
            f.setLong(model, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows matching a where clause. */
    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> rows = query(modelClass, clause(conditions), args(conditions), "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
