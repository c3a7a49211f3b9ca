/*
 * Stand-in for Firebase Realtime Database's reference: a slash-separated path into the local JSON tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Set;

public class DatabaseReference {
    private final JSONObject root;
    private final String path;
    private final Set<ValueEventListener> attached;

    DatabaseReference(JSONObject root, String path, Set<ValueEventListener> attached) {
        this.root = root;
        this.path = path;
        this.attached = attached;
    }

    /** The listener gets the node's value once, on the main thread, unless it is removed before then. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener, false);
        return listener;
    }

    /** As addValueEventListener; the listener is detached once it has had the value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        attached.remove(listener);
    }

    private void deliver(final ValueEventListener listener, final boolean once) {
        attached.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (once ? attached.remove(listener) : attached.contains(listener))
                    listener.onDataChange(new DataSnapshot(key(), find()));
            }
        });
    }

    private String key() {
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    private Object find() {
        Object node = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (!(node instanceof JSONObject)) return null;
            node = ((JSONObject) node).opt(part);
        }
        return node;
    }
}
