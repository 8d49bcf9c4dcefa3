// Replacement for the Firebase Realtime Database client, which no registry serves. See README.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** Writes each given child under this location, leaving the other children as they are. */
    public void updateChildren(Map<String, Object> update) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            if (!path.isEmpty()) {
                for (String key : path.split("/")) {
                    Object next = node.get(key);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        node.put(key, next);
                    }
                    node = cast(next);
                }
            }
            // A key like "a/b" stays one literal child here, and a null value is stored; Firebase
            // reads such keys as deeper paths and treats null as a delete.
            node.putAll(update);
        }
        for (Registration r : new ArrayList<>(database.listeners)) {
            if (within(r.path, path) || within(path, r.path)) {
                r.fire();
            }
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        database.listeners.add(registration);
        // The first snapshot arrives synchronously within this call, whereas Firebase delivers it
        // later on the main thread.
        registration.fire();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.removeIf(r -> r.listener == listener);
    }

    private static boolean within(String inner, String outer) {
        return outer.isEmpty() || inner.equals(outer) || inner.startsWith(outer + "/");
    }

    Object value() {
        synchronized (database) {
            Object node = database.root;
            if (!path.isEmpty()) {
                for (String key : path.split("/")) {
                    node = node instanceof Map ? cast(node).get(key) : null;
                }
            }
            return node;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object node) {
        return (Map<String, Object>) node;
    }

    class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void fire() {
            listener.onDataChange(new DataSnapshot(new DatabaseReference(database, path).value()));
        }
    }
}
