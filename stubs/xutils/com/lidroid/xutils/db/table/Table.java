// Stand-in for xUtils 2: how an entity class maps to a table — name = class name with '.' -> '_',
// one column per stored field (name = field name), "id"/"_id" as primary key (autoincrement when
// integral).
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Table {
    private static final Map<Class<?>, Table> CACHE = new ConcurrentHashMap<Class<?>, Table>();

    public final Class<?> type;
    public final String name;
    public final Field id;
    public final boolean autoIncrement;
    /** Stored fields other than the id, by column name. */
    public final Map<String, Field> columns;

    private Table(Class<?> type) {
        this.type = type;
        this.name = type.getName().replace('.', '_');
        Map<String, Field> cols = new LinkedHashMap<String, Field>();
        Field idField = null;
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(Transient.class) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                // Only the field names id and _id make the key here; xUtils 2 also takes a field
                // marked with its @Id annotation.
                if (idField == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                    idField = f;
                } else {
                    cols.put(f.getName(), f);
                }
            }
        }
        this.id = idField;
        Class<?> t = idField == null ? null : idField.getType();
        this.autoIncrement = t == int.class || t == long.class || t == Integer.class || t == Long.class;
        this.columns = Collections.unmodifiableMap(cols);
    }

    public static Table get(Class<?> type) {
        Table t = CACHE.get(type);
        if (t == null) {
            t = new Table(type);
            CACHE.put(type, t);
        }
        return t;
    }

    /** SQLite column type of a supported field type, or null when the type is not stored. */
    public static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == java.util.Date.class || t == java.sql.Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    public boolean hasColumn(String column) {
        return columns.containsKey(column) || (id != null && id.getName().equals(column));
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        if (id != null) {
            sb.append('"').append(id.getName()).append("\" ")
                    .append(autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(id.getType()) + " PRIMARY KEY");
            first = false;
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append('"').append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
            first = false;
        }
        return sb.append(')').toString();
    }
}
