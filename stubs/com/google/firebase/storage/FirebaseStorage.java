package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage, which is not served: objects are the files under storage/ in the
 * folder that the system property zal.firebase.dir names.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("zal.firebase.dir", "."), "storage"));
    }
}
