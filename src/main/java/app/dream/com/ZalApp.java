/*
 * Sets up shared services in onCreate and holds static helpers used across the app. onCreate
 * builds the HTTP client, the Retrofit service and the Room database, then passes them with the
 * account session to the three repository singletons, so those exist only after onCreate has run.
 * The static helpers decode encrypted text, find and size recording folders, and write a recorded
 * stream to USB storage or a local folder. Others check cast support and device type, and add a
 * focus zoom animation to views. The storage helpers all start from the Movies/DreamTv folder and
 * then look at volumes listed under /storage.
 */
package app.dream.com;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.multidex.MultiDex;
import androidx.room.Room;

import app.dream.com.repository.MainRepository;
import app.dream.com.repository.SeriesRepository;
import app.dream.com.repository.VodRepository;
import app.dream.com.repository.api.ApiService;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.data.db.ZalDB;
import app.dream.com.ui.AesHexDecryptor;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.EncodeUtils;
import com.facebook.stetho.Stetho;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileOutputStream;
import com.plustvnew.app.R;

import okhttp3.ConnectionSpec;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ZalApp extends Application {

    /**
     * Built once in onCreate; getApiService returns null before then.
     */
    private static ApiService apiService;
    /**
     * Set first in onCreate; getAppContext and getLocalSource depend on it.
     */
    private static ZalApp instance;
    /**
     * Room database opened in onCreate with main-thread queries allowed, so DAO calls may run on
     * the UI thread.
     */
    private static ZalDB database;
    /**
     * Created lazily by getLocalSource on first use and reused after that.
     */
    private static AccountSession localSource;

    /**
     * Undoes two layers: AES decryption of the hex input, then Base64 decoding of the decrypted
     * text, each turned into a String with the platform default charset. Any exception in either
     * step is printed and an empty string is returned, so callers cannot tell a failed decode from
     * empty plaintext.
     */
    public static String decodeText(String encoded) {
        String result = "";
        try {
            AesHexDecryptor aesHexDecryptor = new AesHexDecryptor();
            String decrypt = new String(aesHexDecryptor.decrypt(encoded));
            result = new String(EncodeUtils.base64Decode(decrypt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works only after onCreate has assigned instance.
     */
    public static Context getAppContext() {
        return ZalApp.instance.getApplicationContext();
    }

    /**
     * Returns writable recording folders in priority order: the public Movies/DreamTv folder
     * first, then a DreamTv folder under each volume from getStorageVolumes. A folder is kept only
     * if it already exists or mkdirs succeeds, so the list may be empty. getDirectoryWithSpace and
     * hasSpaceFor test the entries in this order.
     */
    public static List<File> getRecordDirectories() {
        File[] storageVolumes = getStorageVolumes();
        List<File> candidates = new ArrayList<>();
        File primaryCandidate = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "DreamTv");
        if (primaryCandidate.exists() || primaryCandidate.mkdirs()) {
            candidates.add(primaryCandidate);
        }
        // getStorageVolumes returns null when /storage is missing, and File.listFiles returns null
        // on an I/O error; in both cases only the primary folder is offered.
        if (storageVolumes == null) {
            return candidates;
        }
        for (File volume : storageVolumes) {
            File secondaryCandidate = new File(volume, "Android/data/com.dream4ktvnew.app/DreamTv");
            if (secondaryCandidate.exists() || secondaryCandidate.mkdirs()) {
                candidates.add(secondaryCandidate);
            }
        }
        return candidates;
    }

    /**
     * Reports usable bytes of the primary folder only when more than 50,000,000 remain; for
     * example 40,000,000 free yields 0, the same as a missing folder.
     */
    public static Long getFreeSpace() {
        File directory = getDreamTvDirectory();
        if (directory == null) {
            return 0L;
        }
        if (directory.getUsableSpace() > 50000000) {
            return directory.getUsableSpace();
        }
        return 0L;
    }

    /**
     * Lists entries under /storage except "self" and "emulated", leaving separately mounted
     * volumes; returns null when /storage does not exist.
     */
    public static File[] getStorageVolumes() {
        File storageDirectory = new File("/storage");
        if (storageDirectory.exists()) {
            return storageDirectory.listFiles((dir, name) -> !name.equals("self") && !name.equals("emulated"));
        }
        return null;
    }

    public static ZalDB getDatabase() {
        return database;
    }

    /**
     * Returns the device_type resource value when the package manager reports a touchscreen
     * feature, otherwise 1 whatever the resource says; isCastAvailable treats 0 as the only
     * cast-capable type.
     */
    public static int getDeviceType(Context context) {
        boolean isTv = context.getPackageManager().hasSystemFeature("android.hardware.touchscreen");
        int deviceType = context.getResources().getInteger(R.integer.device_type);
        if (isTv) {
            return deviceType;
        } else {
            return 1;
        }
    }

    /**
     * Lazy creation with no locking; the first caller is normally onCreate, through the repository
     * init calls.
     */
    public static AccountSession getLocalSource() {
        if (localSource == null) {
            localSource = new AccountSession(ZalApp.getAppContext());
        }
        return localSource;
    }

    /**
     * Same path as the primary candidate in getRecordDirectories; returns null, after logging,
     * only when the folder is absent and cannot be created.
     */
    public static File getDreamTvDirectory() {
        File dreamTvDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "DreamTv");
        if (!dreamTvDirectory.exists() && !dreamTvDirectory.mkdirs()) {
            Log.e("ERROR", "Directory not created");
            dreamTvDirectory = null;
        }
        return dreamTvDirectory;
    }

    public static ApiService getApiService() {
        return apiService;
    }

    /**
     * Picks the first recording folder whose usable space exceeds the file size plus a
     * 2,000,000-byte margin; for example a 100,000,000-byte file needs more than 102,000,000 bytes
     * free. Returns null when no folder qualifies.
     */
    public static File getDirectoryWithSpace(long fileSize) {
        for (File directory : getRecordDirectories()) {
            // A contentLength of -1, meaning unknown size, lowers the requirement to just over
            // 1,999,999 bytes.
            if (fileSize + 2000000L < directory.getUsableSpace()) {
                return directory;
            }
        }
        return null;
    }

    /**
     * True only when getDeviceType gives 0, Google Play services report SUCCESS and the shared
     * CastContext can be obtained; any exception from CastContext yields false.
     */
    public static Boolean isCastAvailable(Context context) {
        Boolean connected = getDeviceType(context) == 0 && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        try {
            CastContext.getSharedInstance(context);
            return connected;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Logs each candidate folder's path and usable bytes, and succeeds on the first one with more
     * than 50,000,000 bytes free.
     */
    public static boolean hasFreeSpace() {
        for (File directory : getRecordDirectories()) {
            Log.i("FilesInfo", String.valueOf(directory.getAbsolutePath()));
            Log.i("FilesInfo", String.valueOf(directory.getUsableSpace()));
            if (directory.getUsableSpace() > 50000000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same space rule as getDirectoryWithSpace, but returns whether such a folder exists rather
     * than the folder.
     */
    public static boolean hasSpaceFor(long fileSize) {
        for (File directory : getRecordDirectories()) {
            if (fileSize + 2000000L < directory.getUsableSpace()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names the file prefix_<current millis>.mp4, for example "match_<millis>.mp4". Returns true
     * after a complete write and false when an IOException is caught.
     */
    public static boolean saveRecordedFile(final ResponseBody streamInfo, String fileNamePrefix, Context context) {
        String filename = fileNamePrefix + "_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
        UsbMassStorageDevice[] devices = UsbMassStorageDevice.getMassStorageDevices(context);
        // An attached USB mass storage device takes precedence over local storage
        if (devices.length > 0) {
            // Only the first attached device and its first partition are used; the file is created
            // in the root directory and the whole body is read into memory with bytes() before
            // writing.
            UsbMassStorageDevice device = devices[0];
            try {

                device.init();
                FileSystem fs = device.getPartitions().get(0).getFileSystem();
                Log.d("DREAM", "Capacity: " + fs.getCapacity());
                Log.d("DREAM", "Occupied Space: " + fs.getOccupiedSpace());
                Log.d("DREAM", "Free Space: " + fs.getFreeSpace());
                Log.d("DREAM", "Chunk size: " + fs.getChunkSize());

                UsbFile usbFile = fs.getRootDirectory().createFile(filename);

                UsbFileOutputStream destination = new UsbFileOutputStream(usbFile);
                destination.write(streamInfo.bytes());
                destination.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure so the device is released; an IOException falls
                // through to return false.
                device.close();
            }
        } else {
            // The local path copies in 4 KiB chunks, so the body is never held in memory all at
            // once; the reported size decides the folder through getDirectoryWithSpace.
            long fileSize = streamInfo.contentLength();

            // If no folder has room the parent is null, and File then resolves the bare filename
            // as a relative path.
            File file_path = new File(getDirectoryWithSpace(fileSize), filename);

            try (InputStream is = streamInfo.byteStream()) {

                try (OutputStream outputStream = new FileOutputStream(file_path)) {

                    byte[] buffer = new byte[4 * 1024];
                    int read;

                    while ((read = is.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }

                    outputStream.flush();
                    outputStream.close();

                    // Asks the media scanner to index the new file so media apps can list it; the
                    // callback only logs.
                    MediaScannerConnection.scanFile(context, new String[]{file_path.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("TAG", "Finished scanning " + path);
                                }
                            });

                    Log.e("saveRecordedFile", "ok");
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds two 200 ms animator sets on the view. Gaining focus raises elevation to 20 and scales
     * both axes to 1.2; losing focus returns them to 0 and 1. Setting the listener replaces any
     * focus listener already on the view.
     */
    public static void addFocusAnimation(View view) {
        ObjectAnimator channelElevationAnimIn = ObjectAnimator.ofFloat(view, "elevation", 20f);
        ObjectAnimator channelScalexAnimIn = ObjectAnimator.ofFloat(view, "scaleX", 1.2f);
        ObjectAnimator channelScaleyAnimIn = ObjectAnimator.ofFloat(view, "scaleY", 1.2f);

        channelElevationAnimIn.setDuration(200);
        channelScalexAnimIn.setDuration(200);
        channelScaleyAnimIn.setDuration(200);

        ObjectAnimator channelElevationAnimOut = ObjectAnimator.ofFloat(view, "elevation", 0);
        ObjectAnimator channelScalexAnimOut = ObjectAnimator.ofFloat(view, "scaleX", 1f);
        ObjectAnimator channelScaleyAnimOut = ObjectAnimator.ofFloat(view, "scaleY", 1f);

        channelElevationAnimOut.setDuration(200);
        channelScalexAnimOut.setDuration(200);
        channelScaleyAnimOut.setDuration(200);

        AnimatorSet animatorSetIn = new AnimatorSet();
        animatorSetIn.play(channelElevationAnimIn).with(channelScalexAnimIn).with(channelScaleyAnimIn);

        AnimatorSet animatorSetOut = new AnimatorSet();
        animatorSetOut.play(channelElevationAnimOut).with(channelScalexAnimOut).with(channelScaleyAnimOut);

        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                animatorSetIn.start();
            else
                animatorSetOut.start();
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before any class in a secondary dex file is loaded, which is why it sits in
        // attachBaseContext ahead of onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because getLocalSource, called by the repository init
        // lines below, reads the context through instance.
        instance = this;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor attached but logs nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Listing both MODERN_TLS and CLEARTEXT lets https and plain http endpoints connect;
        // connect, read and write each time out after 60 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)).addInterceptor(httpLoggingInterceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // Enables Stetho's default debugging inspectors for this process.
        Stetho.initializeWithDefaults(this);
        // The base URL comes from the system property zal.base.url, with a hard-coded fallback
        // when it is unset.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("zal.base.url", "http://www.google.com/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);

        // Database file "zal"; the only registered migrations are version 1 to 2 and 2 to 3.
        database = Room.databaseBuilder(this, ZalDB.class, "zal").addMigrations(ZalDB.MIGRATION_1_2, ZalDB.MIGRATION_2_3).allowMainThreadQueries().build();

        // Runs after apiService and database are assigned, because the getters return the static
        // fields as they are at call time; each repository's getInstance throws until these lines
        // have run.
        MainRepository.init(ZalApp.getApiService(), ZalApp.getLocalSource(), ZalApp.getDatabase());
        VodRepository.init(ZalApp.getApiService(), ZalApp.getLocalSource(), ZalApp.getDatabase());
        SeriesRepository.init(ZalApp.getApiService(), ZalApp.getLocalSource(), ZalApp.getDatabase());
        Utils.init(this);

        // Turns crash report collection on at every launch.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

}
