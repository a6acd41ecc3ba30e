// Stand-in for Firebase Realtime Database's MutableData: the value at a transaction's path, which the
// transaction handler reads and replaces.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class MutableData {
    private static final Gson GSON = new Gson();

    JsonElement value;

    MutableData(JsonElement value) {
        this.value = value;
    }

    public Object getValue() {
        return DataSnapshot.toJava(value);
    }

    // long.class gives the number as a Long.
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(value, valueType);
    }

    public void setValue(Object newValue) {
        value = newValue == null ? null : GSON.toJsonTree(newValue);
    }
}
