/*
 * Stand-in for Firebase Storage's reference: a file under the store's folder. Being a File, Glide loads it
 * as it loads any file.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference extends File {
    StorageReference(String path) {
        super(path);
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(this, path).getPath());
    }

    /** Succeeds with the file's Uri when the object is there, fails otherwise. */
    public Task<Uri> getDownloadUrl() {
        if (isFile()) return Tasks.forResult(Uri.fromFile(this));
        return Tasks.forException(new FileNotFoundException("No object at " + getPath()));
    }
}
