/*
 * Stand-in for Firebase Realtime Database's snapshot of one node of the local JSON tree: objects come out
 * as HashMap<String,Object>, leaves as String, Long, Double or Boolean, an absent node as null.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Children come in the JSON object's own key order, not sorted by key as Firebase sorts them.
 */
public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node == JSONObject.NULL ? null : node;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return convert(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                String child = keys.next();
                children.add(new DataSnapshot(child, ((JSONObject) node).opt(child)));
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                children.add(new DataSnapshot(String.valueOf(i), ((JSONArray) node).opt(i)));
            }
        }
        return children;
    }

    /** Builds the class through its empty constructor and fills it through the setters named by the keys. */
    public <T> T getValue(Class<T> type) {
        // Only setters are used and each value goes in unconverted, unlike Firebase, which also
        // fills public fields and converts numbers to the declared type.
        Object value = getValue();
        if (!(value instanceof Map)) return type.cast(value);
        try {
            T record = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String name = String.valueOf(entry.getKey());
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        method.invoke(record, entry.getValue());
                    }
                }
            }
            return record;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot map " + key + " onto " + type.getName(), e);
        }
    }

    private static Object convert(Object node) {
        if (node == null || node == JSONObject.NULL) return null;
        if (node instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                String child = keys.next();
                map.put(child, convert(((JSONObject) node).opt(child)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) node).length(); i++) list.add(convert(((JSONArray) node).opt(i)));
            return list;
        }
        if (node instanceof Integer) return ((Integer) node).longValue();
        return node;
    }
}
