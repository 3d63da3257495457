/*
 * The stand-in backend's in-memory store (part of the stand-in server, not the real service):
 * named tables of rows, loaded from the seed files in stubs/server/seed (one a part), to which the app's submits add rows
 * and from which its deletes remove them. A seed value "now+N" is a time N seconds after the server's start (in seconds),
 * for the rows that must stay ahead of the clock (an auction that is still running).
 */
package com.zalvifen.stub;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static final String SEED = "stubs/server/seed";

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private int nextId = 1000;

    public static Store seeded() throws IOException {
        Store store = new Store();
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get(System.getProperty("stub.seed", SEED)), "*.json")) {
            dir.forEach(files::add);
        }
        Collections.sort(files);
        for (Path file : files) {
            String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Map<String, List<Map<String, Object>>> seed = StubServer.GSON.fromJson(json,
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> table : seed.entrySet()) {
                for (Map<String, Object> row : table.getValue()) {
                    row.replaceAll((field, value) -> value instanceof String && ((String) value).startsWith("now+")
                            ? String.valueOf(System.currentTimeMillis() / 1000 + Long.parseLong(((String) value).substring(4))) : value);
                    store.insert(table.getKey(), row);
                }
            }
        }
        return store;
    }

    public synchronized List<Map<String, Object>> list(String table) {
        return new ArrayList<>(tables.computeIfAbsent(table, t -> new ArrayList<>()));
    }

    /** Rows of the table whose field equals the value (compared as text). */
    public synchronized List<Map<String, Object>> where(String table, String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : list(table)) {
            if (value != null && value.equals(text(row.get(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public synchronized Map<String, Object> first(String table, String field, String value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row, giving it an "id" when it has none; returns the stored row. */
    public synchronized Map<String, Object> insert(String table, Map<String, ?> values) {
        Map<String, Object> row = new LinkedHashMap<>(values);
        if (text(row.get("id")).isEmpty()) {
            row.put("id", String.valueOf(nextId++));
        }
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
        return row;
    }

    /** Removes the rows whose field equals the value; returns how many went. */
    public synchronized int delete(String table, String field, String value) {
        List<Map<String, Object>> rows = tables.computeIfAbsent(table, t -> new ArrayList<>());
        int before = rows.size();
        rows.removeIf(row -> value != null && value.equals(text(row.get(field))));
        return before - rows.size();
    }

    public static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }
}
