/*
 * Stand-in for the app's server: its database, in memory. Each table is a thread-safe list of rows
 * (Map<String,Object>), seeded on first use from the class-path resource backend/<name>.json (a JSON array
 * of objects; files in stubs/backend/data/) when present. Numbers in seed files stay whole numbers
 * (Long) unless written with a fraction.
 */
package com.sytenia.bonedict.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {
    static final Gson SEED_GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final AtomicLong gids = new AtomicLong(900000);

    /** The table, created (and seeded from backend/<name>.json) on first use. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, Store::seed);
    }

    /** Drops every table and change; the next table() call seeds afresh. */
    public void reset() {
        tables.clear();
    }

    /** A new unique id, as a string of digits (fits both String and number fields). */
    public String newGid() {
        return String.valueOf(gids.incrementAndGet());
    }

    /** A new row with a fresh "gid", added to the table. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        Map<String, Object> r = Collections.synchronizedMap(new LinkedHashMap<>(row));
        if (!r.containsKey("gid")) r.put("gid", newGid());
        table(table).add(r);
        return r;
    }

    /** First row whose key equals value (compared as strings), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> t = table(table);
        synchronized (t) {
            for (Map<String, Object> row : t) {
                if (same(row.get(key), value)) return row;
            }
        }
        return null;
    }

    /** All rows whose key equals value (compared as strings), in table order. */
    public List<Map<String, Object>> findAll(String table, String key, Object value) {
        return filter(table, r -> same(r.get(key), value));
    }

    public List<Map<String, Object>> filter(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> t = table(table);
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (t) {
            for (Map<String, Object> row : t) if (p.test(row)) out.add(row);
        }
        return out;
    }

    /** Removes the rows whose key equals value; returns how many went. */
    public int delete(String table, String key, Object value) {
        List<Map<String, Object>> t = table(table);
        synchronized (t) {
            int before = t.size();
            t.removeIf(r -> same(r.get(key), value));
            return before - t.size();
        }
    }

    /** Page pageIndex (1-based; 0 is taken as 1) of pageSize rows; an empty list past the end. */
    public static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        if (pageIndex < 1) pageIndex = 1;
        if (pageSize <= 0) pageSize = 10;
        List<T> copy;
        synchronized (list) {
            copy = new ArrayList<>(list);
        }
        int from = (pageIndex - 1) * pageSize;
        if (from >= copy.size()) return new ArrayList<>();
        return new ArrayList<>(copy.subList(from, Math.min(copy.size(), from + pageSize)));
    }

    /** Values compare as strings, so 12, 12L, "12" and 12.0 are the same id. */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        return Objects.equals(norm(a), norm(b));
    }

    private static String norm(Object o) {
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
        }
        return String.valueOf(o);
    }

    private static List<Map<String, Object>> seed(String name) {
        List<Map<String, Object>> t = Collections.synchronizedList(new ArrayList<>());
        InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/" + name + ".json");
        if (in == null) return t;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<Map<String, Object>> rows = SEED_GSON.fromJson(r,
                    new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
            if (rows != null) {
                for (Map<String, Object> row : rows) t.add(Collections.synchronizedMap(row));
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend seed backend/" + name + ".json: " + e, e);
        }
        return t;
    }
}
