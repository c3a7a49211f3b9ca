/*
 * Stand-in for Firebase Realtime Database's reference: a slash-separated path into the local JSON tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DatabaseReference {
    private final JSONObject root;
    private final String path;

    DatabaseReference(JSONObject root, String path) {
        this.root = root;
        this.path = path;
    }

    /** The listener gets the node's value once, on the main thread. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(key(), find()));
            }
        });
        return listener;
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
