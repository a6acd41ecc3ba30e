// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-process tree of
// FirebaseDatabase. Transactions run on the main thread and write their result into the tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path, null, 0);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, new String[0]);
    }

    /**
     * Unlike Firebase, which throws on keys holding '.', '#', '$', '[' or ']', this stub checks no
     * key.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(Arrays.asList(path));
        childPath.addAll(Arrays.asList(split(pathString)));
        return new DatabaseReference(database, childPath.toArray(new String[0]));
    }

    // Everything is local already, so there is nothing to keep synced.
    public void keepSynced(boolean keepSynced) {
    }

    public void runTransaction(final Transaction.Handler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement current = database.get(path);
                MutableData data = new MutableData(current == null ? null : current.deepCopy());
                // doTransaction runs once here; Firebase may rerun it when the server value
                // differs.
                Transaction.Result result = handler.doTransaction(data);
                if (result.success) {
                    database.set(path, result.data.value);
                }
                JsonElement value = database.get(path);
                handler.onComplete(null, result.success,
                        DataSnapshot.of(key(), value == null ? null : value.deepCopy()));
            }
        });
    }

    static String[] split(String pathString) {
        List<String> keys = new ArrayList<>();
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys.toArray(new String[0]);
    }
}
