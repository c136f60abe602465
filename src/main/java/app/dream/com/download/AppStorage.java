package app.dream.com.download;

import android.content.Context;

import app.dream.com.ZalApp;

import java.io.File;

/**
 * Where the app keeps what it downloads for itself.
 */
public class AppStorage {

    /** The file the update APK goes to, or null when app storage has no room for its size. */
    public static File getUpdateApkFile(long size) {
        Context context = ZalApp.getAppContext();
        File directory = context.getExternalFilesDir(null);
        if (directory == null) {
            directory = context.getFilesDir();
        }
        if (directory.getUsableSpace() <= size) {
            return null;
        }
        return new File(directory, "ott-app-update.apk");
    }
}
