// Stand-in for the app's server: its database, in-memory tables of JSON rows.
package com.garrivio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {

    private final Map<String, List<JSONObject>> mTables = new HashMap<>();
    private final Map<String, Integer> mLastIds = new HashMap<>();

    synchronized void load(JSONObject seed) {
        mTables.clear();
        mLastIds.clear();
        for (String name : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.size(); i++) {
                insert(name, rows.getJSONObject(i));
            }
        }
    }

    public synchronized List<JSONObject> table(String name) {
        return mTables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public synchronized String nextId(String table) {
        int id = mLastIds.getOrDefault(table, 0) + 1;
        mLastIds.put(table, id);
        return String.valueOf(id);
    }

    /** Sets "id" when the row has none; a numeric id given keeps later ids above it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        String id = row.getString("id");
        if (id == null) {
            row.put("id", nextId(table));
        } else if (id.matches("\\d{1,9}")) {
            mLastIds.put(table, Math.max(mLastIds.getOrDefault(table, 0), Integer.parseInt(id)));
        }
        table(table).add(row);
        return row;
    }

    public JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Compares values as strings, so 3 finds "3". */
    public List<JSONObject> where(String table, String field, Object value) {
        String v = value == null ? null : String.valueOf(value);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (Objects.equals(v, row.getString(field))) {
                found.add(row);
            }
        }
        return found;
    }

    public boolean delete(String table, String field, Object value) {
        return table(table).removeAll(where(table, field, value));
    }
}
