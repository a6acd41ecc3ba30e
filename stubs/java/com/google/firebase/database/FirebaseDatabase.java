// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served by any registry here, and its
// server can't be had). The database is an in-process JSON tree, loaded once from the file named by the
// system property "firebase.database.file" (an empty tree without one).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    JsonObject tree = new JsonObject();

    private FirebaseDatabase() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonElement root = new Gson().fromJson(reader, JsonElement.class);
            if (root != null && root.isJsonObject()) {
                tree = root.getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    // Returns the element at path, or null when it is missing.
    JsonElement get(String[] path) {
        JsonElement node = tree;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    // Writes value at a child's path, creating the parents.
    void set(String[] path, JsonElement value) {
        JsonObject node = tree;
        for (int i = 0; i < path.length - 1; i++) {
            JsonElement next = node.get(path[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                node.add(path[i], next);
            }
            node = next.getAsJsonObject();
        }
        node.add(path[path.length - 1], value);
    }
}
