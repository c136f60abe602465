package app.dream.com.ui.login;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.dream.com.download.AppStorage;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.c0;
import com.google.firebase.storage.j_2;

import java.io.File;

public class AppUpdateViewModel extends ViewModel {

    MutableLiveData<UpdateState> state = new MutableLiveData<>();
    private StorageReference apkStorageRef;
    private FirebaseRemoteConfig remoteConfig;

    public AppUpdateViewModel() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch(3600).c(task -> {
            if (task.r()){
                remoteConfig.a();
                checkVersion();
            }
        });
    }
    private void checkVersion(){
        long versionOnFirebase = remoteConfig.getLong("versionCode");
        Log.e("VersionOnFirebase", String.valueOf(versionOnFirebase));

        UpdateState updateState;

        if (versionOnFirebase > 30L) {
            updateState = new UpdateState();
            updateState.updateRequired = true;
        } else {
            updateState = new UpdateState();
            updateState.canProceed = true;
        }

        state.m(updateState);
    }

    private void downloadUpdate() {
        apkStorageRef  = FirebaseStorage.getInstance().getReference().child("ott-app-update.apk");
        apkStorageRef.k().c( task -> {
            Log.e("viewModel2" , "Ok");
            j_2 t = task.n();

            File apkFile;


            if (null != t){
                 apkFile = AppStorage.getUpdateApkFile(t.q());
            if(null != apkFile){
                com.google.firebase.storage.c0 fileDownload = apkStorageRef.getFile(apkFile);


                fileDownload.A(snapshot -> {
                    double progress = (double) snapshot.a() / snapshot.c() * 100.0;
                    int roundProgress = (int) progress;

                    if (roundProgress > 0) {
                        UpdateState updateState = new UpdateState();
                        updateState.downloading = true;
                        updateState.downloadProgress = roundProgress;
                        state.m(updateState);
                    }
                });
                fileDownload.B(task2 -> {
                    Log.i("Update Progress: ","success");
                    Log.i("Update Progress: ",apkFile.getAbsolutePath());
                    UpdateState updateState = new UpdateState();
                    updateState.downloadComplete = true;
                    updateState.apkFile = apkFile;
                    state.m(updateState);
                });
                fileDownload.y(e -> {
                    Log.i("Update Progress: ","error");
                    UpdateState updateState = new UpdateState();
                    updateState.failed = true ;
                    updateState.apkFile = apkFile;
                    state.m(updateState);
                });
            }
            }
            }).e(e -> Log.e("viewModel2" ,  e.getMessage()));
    }



    void startUpdate() {
        UpdateState state = new UpdateState();
        state.downloading = true;
        this.state.m(state);
        downloadUpdate();
    }
}
