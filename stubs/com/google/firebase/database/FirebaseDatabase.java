/*
 * Stand-in for Firebase Realtime Database, which no registry here serves: it keeps the tree in a local
 * JSON file named by the system property "firebase.database.file" (none set: an empty tree).
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final JSONObject root;
    private final Set<ValueEventListener> attached = Collections.newSetFromMap(new IdentityHashMap<ValueEventListener, Boolean>());

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database.file");
            JSONObject root = new JSONObject();
            if (file != null) {
                try {
                    root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read the database file " + file, e);
                }
            }
            instance = new FirebaseDatabase(root);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, path, attached);
    }
}
