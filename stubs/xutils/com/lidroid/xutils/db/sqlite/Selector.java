// Stand-in for xUtils 2: a query on one entity table: from(Class).where(col, op, value).and(...).
// Values travel as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Selector {
    private static final List<String> OPERATORS = Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "like", "not like", "is", "is not");

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private final List<String> columns = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        args.clear();
        columns.clear();
        append(null, columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        append(where.length() == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        append(where.length() == 0 ? null : "OR", columnName, op, value);
        return this;
    }

    private void append(String joiner, String columnName, String op, Object value) {
        String o = op == null ? "=" : op.trim().toLowerCase();
        // Any other operator throws IllegalArgumentException here, while xUtils 2 also accepts in,
        // not in, between and not between with a collection or array value.
        if (!OPERATORS.contains(o)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (joiner != null) {
            where.append(' ').append(joiner).append(' ');
        }
        columns.add(columnName);
        where.append('"').append(columnName).append("\" ");
        if (value == null) {
            where.append(o.equals("=") || o.equals("==") || o.equals("is") ? "IS NULL"
                    : o.equals("like") ? "LIKE NULL" : "IS NOT NULL");
        } else {
            where.append(o.toUpperCase()).append(" ?");
            args.add(value);
        }
    }

    /** The WHERE clause without the keyword ("" when there is none). */
    public String getWhere() {
        return where.toString();
    }

    /** The parameter values, in order. */
    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    /** The column names the clause names (checked against the table before it runs). */
    public List<String> getColumns() {
        return Collections.unmodifiableList(columns);
    }
}
