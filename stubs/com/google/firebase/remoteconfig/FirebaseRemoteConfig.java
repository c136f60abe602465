package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, whose backend can't be reached from here: fetch() reads the
 * values from remote-config.properties in the folder that the system property zal.firebase.dir
 * names, activate() makes them current, and getLong() reads them (0 when unset, as Remote Config
 * does). Without the folder or the file the fetch fails.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Properties fetched;
    private volatile Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try (Reader reader = new FileReader(new File(System.getProperty("zal.firebase.dir"), "remote-config.properties"))) {
                Properties values = new Properties();
                values.load(reader);
                fetched = values;
                source.setResult(null);
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    public Task<Boolean> activate() {
        boolean changed = fetched != null && !fetched.equals(active);
        if (fetched != null) {
            active = fetched;
        }
        return Tasks.forResult(changed);
    }

    public long getLong(String key) {
        return Long.parseLong(active.getProperty(key, "0").trim());
    }
}
