// Stand-in for the Firebase Realtime Database client: a small working in-memory database with only
// the members this app calls, plus setValue. Its data is loaded, the first time it is asked for,
// from stubs/firebase-database.json or from the JSON file that the system property
// "firebase.database.file" names.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root;
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    private FirebaseDatabase(String file) {
        try {
            root = (Map<String, Object>) tree(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read the database file " + file, e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            // Reads a local JSON file instead of a server.
            instance = new FirebaseDatabase(System.getProperty("firebase.database.file", "stubs/firebase-database.json"));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A node becomes a Map of its children, a leaf stays its value. */
    private static Object tree(Object value) {
        if (value instanceof Map) {
            value = new JSONObject((Map<?, ?>) value);
        }
        if (!(value instanceof JSONObject)) {
            return value;
        }
        JSONObject json = (JSONObject) value;
        Map<String, Object> node = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            node.put(key, tree(json.opt(key)));
        }
        return node;
    }

    /** Paths are "/a/b"; the root is "". */
    private Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return node;
    }

    synchronized void read(String path, ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(get(path)));
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        read(path, listener);
    }

    synchronized void stop(ValueEventListener listener) {
        listeners.remove(listener);
    }

    synchronized void set(String path, Object value) {
        String[] keys = path.substring(1).split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(keys[i]);
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            // An emptied parent stays an empty Map; Firebase drops empty nodes.
            node.remove(key);
        } else {
            node.put(key, tree(value));
        }
        // Every listener at, above or below the written path sees the change.
        for (Map.Entry<ValueEventListener, String> entry : new ArrayList<>(listeners.entrySet())) {
            if ((path + "/").startsWith(entry.getValue() + "/") || (entry.getValue() + "/").startsWith(path + "/")) {
                entry.getKey().onDataChange(new DataSnapshot(get(entry.getValue())));
            }
        }
    }
}
