/*
 * Decides from a remotely configured version number whether an update is needed and, on request,
 * downloads the update file from cloud storage, reporting each stage through one LiveData. The
 * constructor's config fetch leads to checkVersion. An observer that sees updateRequired calls
 * startUpdate, which posts downloading and runs downloadUpdate. Each post is a fresh UpdateState
 * with one stage flag set.
 */
package app.dream.com.ui.login;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.dream.com.download.AppStorage;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;

public class AppUpdateViewModel extends ViewModel {

    /**
     * Written only with postValue, since values come from Firebase callbacks; postValue delivers
     * only the latest pending value, so quick progress steps may merge into one delivery.
     */
    MutableLiveData<UpdateState> state = new MutableLiveData<>();
    private StorageReference apkStorageRef;
    private FirebaseRemoteConfig remoteConfig;

    public AppUpdateViewModel() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Values cached within the last 3600 seconds are reused instead of refetched. checkVersion
        // runs even when the fetch fails, using whatever values were last activated.
        remoteConfig.fetch(3600).addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                remoteConfig.activate();
            }
            checkVersion();
        });
    }
    private void checkVersion(){
        long versionOnFirebase = remoteConfig.getLong("versionCode");
        Log.e("VersionOnFirebase", String.valueOf(versionOnFirebase));

        UpdateState updateState;

        // A remote versionCode of 31 sets updateRequired; 30, or a missing key read as 0, sets
        // canProceed.
        if (versionOnFirebase > 30L) {
            updateState = new UpdateState();
            updateState.updateRequired = true;
        } else {
            updateState = new UpdateState();
            updateState.canProceed = true;
        }

        state.postValue(updateState);
    }

    private void downloadUpdate() {
        apkStorageRef  = FirebaseStorage.getInstance().getReference().child("ott-app-update.apk");
        // A failed metadata call gives null metadata here, so this listener does nothing and the
        // failure listener below posts the failed state.
        apkStorageRef.getMetadata().addOnCompleteListener( task -> {
            Log.e("viewModel2" , "Ok");
            StorageMetadata metadata = task.isSuccessful() ? task.getResult() : null;

            File apkFile;


            if (null != metadata){
                 apkFile = AppStorage.getUpdateApkFile(metadata.getSizeBytes());
            // A null file starts no download and posts no state.
            if(null != apkFile){
                FileDownloadTask fileDownload = apkStorageRef.getFile(apkFile);


                fileDownload.addOnProgressListener(snapshot -> {
                    // The int cast truncates: 512 of 2048 bytes gives 25, while 10 of 2048 gives
                    // 0, which is not posted.
                    double progress = (double) snapshot.getBytesTransferred() / snapshot.getTotalByteCount() * 100.0;
                    int roundProgress = (int) progress;

                    if (roundProgress > 0) {
                        UpdateState updateState = new UpdateState();
                        updateState.downloading = true;
                        updateState.downloadProgress = roundProgress;
                        state.postValue(updateState);
                    }
                });
                fileDownload.addOnSuccessListener(task2 -> {
                    Log.i("Update Progress: ","success");
                    Log.i("Update Progress: ",apkFile.getAbsolutePath());
                    UpdateState updateState = new UpdateState();
                    updateState.downloadComplete = true;
                    updateState.apkFile = apkFile;
                    state.postValue(updateState);
                });
                fileDownload.addOnFailureListener(e -> {
                    Log.i("Update Progress: ","error");
                    UpdateState updateState = new UpdateState();
                    updateState.failed = true ;
                    updateState.apkFile = apkFile;
                    state.postValue(updateState);
                });
            }
            }
            }).addOnFailureListener(e -> {
                Log.e("viewModel2" ,  e.getMessage());
                UpdateState updateState = new UpdateState();
                updateState.failed = true;
                state.postValue(updateState);
            });
    }



    /**
     * Posts downloading before the metadata lookup begins; the local variable shadows the field,
     * hence this.state.
     */
    void startUpdate() {
        UpdateState state = new UpdateState();
        state.downloading = true;
        this.state.postValue(state);
        downloadUpdate();
    }
}
