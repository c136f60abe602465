package com.google.firebase.storage;

/**
 * Stand-in for a Firebase Storage object's metadata (see FirebaseStorage): its size.
 */
public class StorageMetadata {

    private final long sizeBytes;

    StorageMetadata(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
}
