package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for a Firebase Storage object (see FirebaseStorage): a file under the storage folder.
 */
public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** The object's size; fails, as Storage does, when there is no such object. */
    public Task<StorageMetadata> getMetadata() {
        TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        new Thread(() -> {
            if (file.isFile()) {
                source.setResult(new StorageMetadata(file.length()));
            } else {
                source.setException(new FileNotFoundException("Object does not exist at location: " + file.getName()));
            }
        }).start();
        return source.getTask();
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(file, destination);
    }
}
