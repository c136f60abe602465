package app.dream.com.ui.login;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.login.LoginBody;
import app.dream.com.data.model.login.LoginResponse;
import app.dream.com.data.model.login.MacResponse;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.Choose;
import app.dream.com.ui.ChannelViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.b.a.b.a1;
import c.b.a.b.n0;
import c.b.a.b.n1.h_2;
import c.b.a.b.p0;
import c.b.a.b.q0;
import c.b.a.b.z0;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.s;
import com.plustvnew.app.R;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Login screen. It restores or requests the device MAC, logs in with it, stores the session and
 * can force an app update first.
 */
public class Login extends AppCompatActivity implements q0.a_2, VideoListener {
    private ChannelViewModel loginViewModel;
    private String mac;
    private AppUpdateViewModel updateViewModel;
    private z0 player;

    @BindView SimpleExoPlayerView playerView;
    @BindView ProgressBar loginLoadingView;
    @BindView TextView progressText;
    @BindView LinearLayout loginMacLayout;
    @BindView TextView tv_Login_mac;
    @BindView TextView tv_reTray;
    @BindView TextView ed_mac;

    private AccountSession session;
    private String savedUsername, savedPassword;

    // ── Network ──
    private boolean hasNetworkConnection() {
        // A missing active network counts the same as a disconnected one. Both show the retry
        // button and hide the other views.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            tv_reTray.setVisibility(View.VISIBLE);
            loginLoadingView.setVisibility(View.GONE);
            loginMacLayout.setVisibility(View.GONE);
            c.d.a.a.a_2.c(this, "Connection Error", 1, 3).show();
            return false;
        }
        return true;
    }

    // ── Update helpers ──
    private void installApk(File file) {
        Intent intent;
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(this, "com.dream4ktvnew.app.provider", file);
            grantUriPermission(getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apkUri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            // Older versions accept a raw file URI with the install action.
            apkUri = Uri.parse("file://" + file.getAbsolutePath());
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            // On this branch the process exits right after starting the installer, so the finish()
            // below is never reached.
            System.exit(0);
        }
        finish();
    }

    // ── Login helpers ──
    private void showError(String message) {
        loginLoadingView.setVisibility(View.GONE);
        loginMacLayout.setVisibility(View.VISIBLE);
        c.d.a.a.a_2.c(this, message, 1, 3).show();
    }

    private void showLoading() {
        loginLoadingView.setVisibility(View.VISIBLE);
    }

    // ── Status handlers ──
    private void handleLoginResult(Resource<LoginResponse> result) {
        // LiveData can deliver null, which is ignored here.
        if (result == null) return;
        switch (result.status) {
            case SUCCESS:
                if (result.data != null) applyLoginResponse(result.data);
                break;
            case ERROR:
                showError(result.message);
                break;
            case LOADING:
                showLoading();
                break;
        }
    }

    private void applyLoginResponse(LoginResponse loginData) {
        loginLoadingView.setVisibility(View.INVISIBLE);
        String username = loginData.getUserInfo().getUsername();
        String password = loginData.getUserInfo().getPassword();
        String expDate = loginData.getUserInfo().getExpDate();
        // Seconds that local time runs ahead of server time. Example: local 1000, server 990,
        // offset 10.
        Integer serverTimeZoneOffset = (int) ((System.currentTimeMillis() / 1000) - loginData.getServerInfo().getTimestampNow());
        session.setUsername(username);
        session.setPassword(password);
        session.setExpDate(expDate);
        String url = loginData.getServerInfo().getServerProtocol() + "://" + loginData.getServerInfo().getUrl()+":"+loginData.getServerInfo().getPort();
        session.setServerUrl(url);
        session.setTimeOffset(serverTimeZoneOffset);
        openChoose();
    }

    private void handleMacResult(Resource<MacResponse> result) {
        if (result == null) return;
        switch (result.status) {
            case SUCCESS:
                loginLoadingView.setVisibility(View.GONE);
                loginMacLayout.setVisibility(View.VISIBLE);
                if (result.data != null) {
                    mac = result.data.getMac();
                    ed_mac.setText(mac);
                    session.setMac(mac);
                }
                break;
            case ERROR:
                showError(result.message);
                break;
            case LOADING:
                showLoading();
                break;
        }
    }

    // ── Navigation ──
    private void openChoose() {
        Intent intent = new Intent(Login.this, Choose.class);
        startActivity(intent);
        finish();
    }

    private void showUpdateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.o("Outdated version installed");
        dialog.h("A newer version is available. You have to download and install it before continue to use app.");
        dialog.d(false);
        dialog.m("Download and Install", (dialogInterface, i) -> downloadApk());
        dialog.q();
    }

    /**
     * Saved credentials mean the user logs in straight away. Otherwise the MAC is fetched if it is
     * unknown, or the MAC form is shown.
     */
    private void autoLogin() {
        if (savedUsername != null && savedPassword != null) {
            loginClickedMac();
        } else if (mac == null) {
            loginViewModel.requestMac(com.blankj.utilcode.util.a_2.a());
        } else {
            loginLoadingView.setVisibility(View.GONE);
            loginMacLayout.setVisibility(View.VISIBLE);
        }
    }

    // ── Click handlers ──
    @OnClick
    void copyMac() {
        if (mac != null) {
            Toast.makeText(this, "Your Mac Address is Copied", Toast.LENGTH_SHORT).show();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Mac Address", mac);
            Log.e("Mac address", mac);
            clipboard.setPrimaryClip(clip);
        }
    }

    @OnClick
    void loginClickedMac() {
        // With no MAC yet, a click fetches it first, and a second click is needed to log in.
        if (mac == null) {
            loginViewModel.requestMac(com.blankj.utilcode.util.a_2.a());
        } else {
            ed_mac.setText(mac);
            loginViewModel.submitLogin(new LoginBody(mac));
        }
    }

    @OnClick
    public void CheckUpdate() {
        if (!hasNetworkConnection()) return;
        loginLoadingView.setVisibility(View.VISIBLE);
        tv_reTray.setVisibility(View.GONE);
        updateViewModel = ViewModelProviders.of(this).get(AppUpdateViewModel.class);

        // Order matters: a required update wins over download progress, which wins over
        // completion. Proceeding requires no failure.
        updateViewModel.state.g(this, state -> {
            if (state.updateRequired) {
                showUpdateDialog();
            } else if (state.downloading) {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText("Downloading Update " + state.downloadProgress + "%");
            } else if (state.downloadComplete) {
                installApk(state.apkFile);
            } else if (!state.failed && state.canProceed) {
                openChoose();
            }
        });
    }

    @AfterPermissionGranted(1)
    private void downloadApk() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The download starts only once storage write permission is held. Otherwise it is
        // requested, and the annotation re-runs this method after the permission is granted.
        if (EasyPermissions.a(this, perms)) {
            updateViewModel.startUpdate();
        } else {
            EasyPermissions.requestPermissions(this, "", 1, perms);
        }
    }

    public void releasePlayer() {
        // Clears the callbacks before releasing, so no events reach this activity afterwards. The
        // field is nulled to make repeat calls do nothing.
        if (player != null) {
            player.v(this);
            player.S(this);
            player.D0();
            player = null;
        }
    }

    // ── Lifecycle ──
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (ZalApp.getDeviceType(this)) {
            case 0:
                setContentView(R.layout.activity_login_phone);
                break;
            case 1:
            case 2:
                setContentView(R.layout.activity_login_tv);
                break;
        }
        ButterKnife.bind(this);
        session = ZalApp.getLocalSource();
        mac = session.getMac();

        loginViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        // Observers are registered before autoLogin(), so the first results are not missed.
        loginViewModel.getLoginResult().g(this, this::handleLoginResult);
        loginViewModel.getMacResult().g(this, this::handleMacResult);

        ed_mac.setText(mac);
        savedUsername = session.getUsername();
        savedPassword = session.getPassword();
        // Saved credentials are read before autoLogin(), which branches on them.
        autoLogin();
    }

    // ── Player callbacks ──
    @Override
    public void K(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // State 4 is treated as end of playback: the player is released and its view hidden.
            case 4:
                releasePlayer();
                playerView.setVisibility(View.GONE);
                break;
        }
    }

    @Override public void onRenderedFirstFrame() {}
    @Override public void onSurfaceSizeChanged(int width, int height) { s.b(this, width, height); }
    @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
    @Override public void A(boolean isLoading) {}
    @Override public void l(int position) {}
    @Override public void N(a1 timeline, Object manifest, int reason) {}
    @Override public void S() {}
    @Override public void f0(boolean playWhenReady) { p0.a(this, playWhenReady); }
    @Override public void h(int playbackSuppressionReason) { p0.d(this, playbackSuppressionReason); }
    @Override public void b0(c.b.a.b.l1.q0 trackGroups, h_2 trackSelections) {}
    @Override public void f(n0 error) {}
    @Override public void p(c.b.a.b.a0 error) {}
    @Override public void w(a1 timeline, int reason) { p0.j(this, timeline, reason); }
    @Override public void B(int repeatMode) {}
    @Override public void j(boolean shuffleModeEnabled) {}
}
