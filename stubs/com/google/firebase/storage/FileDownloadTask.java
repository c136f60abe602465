package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Storage's download to a file (see FirebaseStorage): it copies the object
 * on a thread of its own and tells its listeners, on the main thread, of the progress after each
 * chunk and of success or failure at the end.
 */
public class FileDownloadTask {

    public class TaskSnapshot {
        private final long transferred;

        TaskSnapshot(long transferred) {
            this.transferred = transferred;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return source.length();
        }
    }

    private final File source;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new CopyOnWriteArrayList<>();
    private final List<OnFailureListener> failureListeners = new CopyOnWriteArrayList<>();

    FileDownloadTask(File source, File destination) {
        this.source = source;
        // The listeners are added right after the task is made, so the copy starts on the next
        // main-loop turn, as Storage's does.
        main.post(() -> new Thread(() -> copy(destination)).start());
    }

    private void copy(File destination) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8 * 1024];
            long transferred = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                transferred += read;
                TaskSnapshot snapshot = new TaskSnapshot(transferred);
                main.post(() -> progressListeners.forEach(l -> l.onProgress(snapshot)));
            }
            TaskSnapshot done = new TaskSnapshot(transferred);
            main.post(() -> successListeners.forEach(l -> l.onSuccess(done)));
        } catch (Exception e) {
            main.post(() -> failureListeners.forEach(l -> l.onFailure(e)));
        }
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }
}
