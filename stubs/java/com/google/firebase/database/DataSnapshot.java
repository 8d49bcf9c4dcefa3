// Replacement for the Firebase Realtime Database client, which no registry serves. See README.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            node = node instanceof Map ? DatabaseReference.cast(node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    /** The value at this location: a number, a text, a map of children, or null when there is none. */
    public Object getValue() {
        return value;
    }
}
