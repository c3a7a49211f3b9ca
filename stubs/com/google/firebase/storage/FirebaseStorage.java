/*
 * Stand-in for Firebase Storage, which no registry here serves: objects are files under the folder named
 * by the system property "firebase.storage.dir" (none set: an empty store).
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private final File folder;

    private FirebaseStorage(File folder) {
        this.folder = folder;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            instance = new FirebaseStorage(dir == null ? new File(System.getProperty("java.io.tmpdir"), "no-storage") : new File(dir));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(folder.getPath());
    }

    /** A gs:// or https:// address names the object by the path after the bucket ("/o/" in https ones). */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        int object = path.indexOf("/o/");
        return getReference().child(object >= 0 ? path.substring(object + 3) : path);
    }
}
