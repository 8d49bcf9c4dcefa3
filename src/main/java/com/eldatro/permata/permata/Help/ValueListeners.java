package com.eldatro.permata.permata.Help;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The value listeners a screen attaches, each with its node, so that the screen can remove them
 * all when it is destroyed.
 */
public class ValueListeners {

    private final Map<ValueEventListener, DatabaseReference> attached = new IdentityHashMap<>();

    /** Attaches the listener to the node, as addValueEventListener does, and keeps the pair. */
    public void add(DatabaseReference ref, ValueEventListener listener) {
        attached.put(listener, ref);
        ref.addValueEventListener(listener);
    }

    public void removeAll() {
        for (Map.Entry<ValueEventListener, DatabaseReference> e : attached.entrySet()) {
            e.getValue().removeEventListener(e.getKey());
        }
        attached.clear();
    }
}
