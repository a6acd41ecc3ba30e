// Stand-in for Firebase Realtime Database's Query: reads the in-process tree of FirebaseDatabase, ordered
// by a child value and limited to the last entries, and answers on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String[] path;
    private final String orderByChild;
    private final int limitToLast;

    Query(FirebaseDatabase database, String[] path, String orderByChild, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, limitToLast);
    }

    /**
     * A limit of zero or less means no limit here; Firebase throws for it.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderByChild, limit);
    }

    /**
     * onCancelled is never called here; Firebase calls it when a read is refused.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    String key() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    private DataSnapshot snapshot() {
        JsonElement value = database.get(path);
        value = value == null ? null : value.deepCopy();
        List<Map.Entry<String, JsonElement>> children = DataSnapshot.entries(value);
        if (orderByChild == null) {
            children.sort(DataSnapshot::compareEntryKeys);
        } else {
            children.sort((a, b) -> {
                int byChild = compareValues(childValue(a.getValue()), childValue(b.getValue()));
                return byChild != 0 ? byChild : DataSnapshot.compareEntryKeys(a, b);
            });
        }
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = new ArrayList<>(children.subList(children.size() - limitToLast, children.size()));
        }
        return new DataSnapshot(key(), value, children);
    }

    private JsonElement childValue(JsonElement node) {
        return node.isJsonObject() ? node.getAsJsonObject().get(orderByChild) : null;
    }

    // Firebase's order for the numeric children the app orders by: missing first, then numbers.
    private static int compareValues(JsonElement a, JsonElement b) {
        // Strings, booleans and objects sort with missing values here; Firebase puts booleans
        // before numbers, strings and objects after.
        boolean numberA = a != null && a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber();
        boolean numberB = b != null && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber();
        if (numberA && numberB) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return Boolean.compare(numberA, numberB);
    }
}
