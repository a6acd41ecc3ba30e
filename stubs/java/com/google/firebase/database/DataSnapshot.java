// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of a part of the in-process
// tree. getValue(Class) maps the JSON onto the app's model classes with Gson (field names = JSON keys).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final String key;
    private final JsonElement value;
    private final List<Map.Entry<String, JsonElement>> children;

    DataSnapshot(String key, JsonElement value, List<Map.Entry<String, JsonElement>> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    // A snapshot whose children come in key order.
    static DataSnapshot of(String key, JsonElement value) {
        List<Map.Entry<String, JsonElement>> children = entries(value);
        children.sort(DataSnapshot::compareEntryKeys);
        return new DataSnapshot(key, value, children);
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> snapshots = new ArrayList<>();
        for (Map.Entry<String, JsonElement> child : children) {
            snapshots.add(of(child.getKey(), child.getValue()));
        }
        return snapshots;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(value, valueType);
    }

    static List<Map.Entry<String, JsonElement>> entries(JsonElement value) {
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            entries.addAll(value.getAsJsonObject().entrySet());
        } else if (value != null && value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            // A null element becomes a child with a null value here; Firebase stores no nulls, so
            // it would list no such child.
            for (int i = 0; i < array.size(); i++) {
                entries.add(new AbstractMap.SimpleEntry<>(String.valueOf(i), array.get(i)));
            }
        }
        return entries;
    }

    // Firebase's key order: integer keys first, by value, then the other keys as strings.
    static int compareEntryKeys(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
        // Long.parseLong takes 64-bit keys, so "5000000000" sorts as a number here, while Firebase
        // treats only 32-bit integer keys as numbers.
        Long numberA = asInteger(a.getKey());
        Long numberB = asInteger(b.getKey());
        if (numberA != null && numberB != null) {
            return Long.compare(numberA, numberB);
        }
        if (numberA != null || numberB != null) {
            return numberA != null ? -1 : 1;
        }
        return a.getKey().compareTo(b.getKey());
    }

    private static Long asInteger(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Plain Java values as Firebase gives them: Map, List, Long, Double, String, Boolean.
    static Object toJava(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (value.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : value.getAsJsonArray()) {
                list.add(toJava(element));
            }
            return list;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String number = primitive.getAsString();
            if (number.contains(".") || number.contains("e") || number.contains("E")) {
                return primitive.getAsDouble();
            }
            return primitive.getAsLong();
        }
        return primitive.getAsString();
    }
}
