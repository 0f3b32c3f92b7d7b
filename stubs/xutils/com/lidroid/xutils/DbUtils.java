// Stand-in for xUtils 2: an object store over SQLite (database "xUtils.db"). Each entity class is a
// table named after the class (dots -> underscores) with one column per stored field; rows are
// saved, updated, deleted and read back as objects; all values travel as SQL parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;
    private final Set<String> knownTables = new HashSet<String>();

    private DbUtils(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }

    public static DbUtils create(Context context) {
        return create(context, DB_NAME);
    }

    /** One instance per database file. */
    public static synchronized DbUtils create(Context context, String dbName) {
        String key = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new DbUtils(context, dbName);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    private synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            knownTables.clear();
        }
        return database;
    }

    // ---------------------------------------------------------------- tables

    private boolean tableExists(Table t) {
        if (knownTables.contains(t.name)) {
            return true;
        }
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{t.name});
        try {
            boolean exists = c.moveToFirst() && c.getInt(0) > 0;
            if (exists) {
                knownTables.add(t.name);
            }
            return exists;
        } finally {
            c.close();
        }
    }

    private Table ensureTable(Class<?> type) throws DbException {
        Table t = Table.get(type);
        if (!tableExists(t)) {
            try {
                db().execSQL(t.createSql());
                knownTables.add(t.name);
            } catch (SQLException e) {
                throw new DbException(e);
            }
        }
        return t;
    }

    // ---------------------------------------------------------------- values

    private static Object toSql(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Byte || value instanceof Short || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    private static String toArg(Object value) {
        Object v = toSql(value);
        return v == null ? null : v instanceof byte[] ? new String((byte[]) v) : v.toString();
    }

    private static Object read(Cursor c, int index, Class<?> t) {
        if (c.isNull(index)) {
            return t.isPrimitive() ? (t == boolean.class ? Boolean.FALSE : t == char.class ? '\0'
                    : t == float.class ? 0f : t == double.class ? 0d : t == long.class ? 0L
                    : t == short.class ? (short) 0 : t == byte.class ? (byte) 0 : 0) : null;
        }
        if (t == String.class) return c.getString(index);
        if (t == int.class || t == Integer.class) return c.getInt(index);
        if (t == long.class || t == Long.class) return c.getLong(index);
        if (t == short.class || t == Short.class) return c.getShort(index);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(index);
        if (t == boolean.class || t == Boolean.class) return c.getInt(index) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(index);
        if (t == double.class || t == Double.class) return c.getDouble(index);
        if (t == char.class || t == Character.class) {
            String s = c.getString(index);
            return s == null || s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == java.util.Date.class) return new java.util.Date(c.getLong(index));
        if (t == java.sql.Date.class) return new java.sql.Date(c.getLong(index));
        if (t == byte[].class) return c.getBlob(index);
        return null;
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static boolean idUnset(Table t, Object entity) throws DbException {
        Object v = get(t.id, entity);
        return v == null || (t.autoIncrement && ((Number) v).longValue() == 0);
    }

    private static void setId(Table t, Object entity, long rowId) throws DbException {
        try {
            Class<?> type = t.id.getType();
            if (type == int.class || type == Integer.class) {
                t.id.set(entity, (int) rowId);
            } else {
                t.id.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- writes

    private long insert(Table t, Object entity, boolean withId, String verb) throws DbException {
        List<String> names = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        if (t.id != null && withId) {
            names.add(t.id.getName());
            values.add(toSql(get(t.id, entity)));
        }
        for (Map.Entry<String, Field> e : t.columns.entrySet()) {
            names.add(e.getKey());
            values.add(toSql(get(e.getValue(), entity)));
        }
        StringBuilder sql = new StringBuilder(verb).append(" INTO \"").append(t.name).append("\" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sql.append(", ");
                marks.append(", ");
            }
            sql.append('"').append(names.get(i)).append('"');
            marks.append('?');
        }
        if (names.isEmpty()) {
            sql.setLength(0);
            sql.append(verb).append(" INTO \"").append(t.name).append("\" DEFAULT VALUES");
        } else {
            sql.append(") VALUES (").append(marks).append(')');
        }
        try {
            db().execSQL(sql.toString(), values.toArray());
            Cursor c = db().rawQuery("SELECT last_insert_rowid()", null);
            try {
                return c.moveToFirst() ? c.getLong(0) : -1;
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity as a new row (an autoincrement id is left to the database). */
    public void save(Object entity) throws DbException {
        Table t = ensureTable(entity.getClass());
        insert(t, entity, t.id != null && !(t.autoIncrement && idUnset(t, entity)), "INSERT");
    }

    /** Inserts the entity and sets its autoincrement id from the new row; false when nothing was inserted. */
    public boolean saveBindingId(Object entity) throws DbException {
        Table t = ensureTable(entity.getClass());
        boolean withId = t.id != null && !(t.autoIncrement && idUnset(t, entity));
        long rowId = insert(t, entity, withId, "INSERT");
        if (rowId < 0) {
            return false;
        }
        if (t.id != null && t.autoIncrement && !withId) {
            setId(t, entity, rowId);
        }
        return true;
    }

    /** Updates the row with the entity's id, or inserts it when it has none or the row is gone. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table t = ensureTable(entity.getClass());
        if (t.id == null) {
            insert(t, entity, false, "INSERT");
            return;
        }
        if (t.autoIncrement && idUnset(t, entity)) {
            saveBindingId(entity);
            return;
        }
        insert(t, entity, true, "INSERT OR REPLACE");
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        Table t = Table.get(entity.getClass());
        // Unlike xUtils 2, which throws this message when the entity's id value is null, this stub
        // throws only when the class has no id field, and it does so before the table check; an
        // entity whose id value is null instead runs a DELETE that matches no row.
        if (t.id == null) {
            throw new DbException("this entity[" + entity.getClass().getName() + "]'s id value is null");
        }
        if (!tableExists(t)) {
            return;
        }
        try {
            db().execSQL("DELETE FROM \"" + t.name + "\" WHERE \"" + t.id.getName() + "\" = ?",
                    new Object[]{toSql(get(t.id, entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Deletes every row of the entity's table. */
    public void deleteAll(Class<?> entityType) throws DbException {
        Table t = Table.get(entityType);
        if (!tableExists(t)) {
            return;
        }
        try {
            db().execSQL("DELETE FROM \"" + t.name + "\"");
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- reads

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Table t = Table.get(selector.getEntityType());
        if (!tableExists(t)) {
            return null;
        }
        for (String col : selector.getColumns()) {
            if (!t.hasColumn(col)) {
                throw new DbException("no such column: " + col + " in " + t.name);
            }
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(t.name).append('"');
        if (selector.getWhere().length() > 0) {
            sql.append(" WHERE ").append(selector.getWhere());
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        List<Object> args = selector.getArgs();
        String[] bind = new String[args.size()];
        for (int i = 0; i < bind.length; i++) {
            bind[i] = toArg(args.get(i));
        }
        List<T> result = new ArrayList<T>();
        Cursor c = null;
        try {
            c = db().rawQuery(sql.toString(), bind);
            while (c.moveToNext()) {
                result.add(this.<T>toEntity(t, c));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private <T> T toEntity(Table t, Cursor c) throws DbException {
        try {
            Constructor<?> ctor = t.type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object entity = ctor.newInstance();
            for (int i = 0; i < c.getColumnCount(); i++) {
                String col = c.getColumnName(i);
                Field f = t.id != null && t.id.getName().equals(col) ? t.id : t.columns.get(col);
                if (f != null) {
                    f.set(entity, read(c, i, f.getType()));
                }
            }
            return (T) entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** All rows matching the selector; null when the table was never created. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(Selector.from(entityType), null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    // ---------------------------------------------------------------- raw SQL

    public Cursor execQuery(String sql) throws DbException {
        try {
            return db().rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            db().execSQL(sql);
            knownTables.clear();
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void close() {
        synchronized (DbUtils.class) {
            INSTANCES.values().remove(this);
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
