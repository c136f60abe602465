/*
 * Runs the startup screen that gates entry to the app: it first checks connectivity and the update
 * state, and only then logs in by device MAC. CheckUpdate observes AppUpdateViewModel. A required
 * update opens a dialog that cannot be dismissed; the download needs storage permission, and the
 * finished file goes to the package installer. When the state allows it, autoLogin either submits
 * a login with the MAC, requests a MAC from ChannelViewModel, or shows the MAC layout for a manual
 * tap. A successful login stores credentials, server URL and clock offset in AccountSession and
 * opens Choose.
 */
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

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;
import com.blankj.utilcode.util.DeviceUtils;
import com.plustvnew.app.R;

import custom.styled.toast.lib.StyledToast;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Login screen. It checks for an app update first, which it can force; then it restores or
 * requests the device MAC, logs in with it and stores the session.
 */
public class Login extends AppCompatActivity implements Player.EventListener, VideoListener {
    /**
     * Supplies the login and MAC LiveData observed in onCreate.
     */
    private ChannelViewModel loginViewModel;
    /**
     * Null until it is read from the session or returned by a MAC request; several handlers branch
     * on that null.
     */
    private String mac;
    /**
     * Assigned on each CheckUpdate; downloadApk uses it and is reached only from the dialog that
     * the update observer opens.
     */
    private AppUpdateViewModel updateViewModel;
    private SimpleExoPlayer player;

    @BindView(R.id.video_view) PlayerView playerView;
    @BindView(R.id.loginLoadingView) ProgressBar loginLoadingView;
    @BindView(R.id.progressText) TextView progressText;
    @BindView(R.id.loginMacLayout) LinearLayout loginMacLayout;
    @BindView(R.id.tv_Login_mac) TextView tv_Login_mac;
    @BindView(R.id.tv_reTray) TextView tv_reTray;
    @BindView(R.id.ed_mac) TextView ed_mac;

    private AccountSession session;
    /**
     * Only tested for non-null in autoLogin; the values themselves are not sent anywhere in this
     * class.
     */
    private String savedUsername, savedPassword;

    // ── Network ──
    private boolean hasNetworkConnection() {
        // getActiveNetworkInfo is null when there is no active network. On failure the retry text
        // replaces the spinner and MAC layout, so the user can call CheckUpdate again.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            tv_reTray.setVisibility(View.VISIBLE);
            loginLoadingView.setVisibility(View.GONE);
            loginMacLayout.setVisibility(View.GONE);
            StyledToast.makeStyledText(this, "Connection Error", 1, 3).show();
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
            apkUri = Uri.parse("file://" + file.getAbsolutePath());
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            // The process exits here, so the finish() below runs only in the N-and-later branch.
            System.exit(0);
        }
        finish();
    }

    // ── Login helpers ──
    private void showError(String message) {
        loginLoadingView.setVisibility(View.GONE);
        // Showing the MAC layout after an error keeps the login button reachable for another try.
        loginMacLayout.setVisibility(View.VISIBLE);
        StyledToast.makeStyledText(this, message, 1, 3).show();
    }

    private void showLoading() {
        loginLoadingView.setVisibility(View.VISIBLE);
    }

    // ── Status handlers ──
    private void handleLoginResult(Resource<LoginResponse> result) {
        if (result == null) return;
        switch (result.status) {
            case SUCCESS:
                // SUCCESS without data changes nothing here.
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
        // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used by the other
        // handlers.
        loginLoadingView.setVisibility(View.INVISIBLE);
        String username = loginData.getUserInfo().getUsername();
        String password = loginData.getUserInfo().getPassword();
        String expDate = loginData.getUserInfo().getExpDate();
        // Offset in seconds is local epoch seconds minus the server's timestamp; for example,
        // local 5,000 and server 4,880 give 120, which is positive when the device clock is ahead.
        Integer serverTimeZoneOffset = (int) ((System.currentTimeMillis() / 1000) - loginData.getServerInfo().getTimestampNow());
        session.setUsername(username);
        session.setPassword(password);
        session.setExpDate(expDate);
        // Built from protocol, "://", host, ":" and port, with no trailing slash.
        String url = loginData.getServerInfo().getServerProtocol() + "://" + loginData.getServerInfo().getUrl()+":"+loginData.getServerInfo().getPort();
        session.setServerUrl(url);
        session.setTimeOffset(serverTimeZoneOffset);
        // Credentials are saved before leaving, and openChoose finishes this activity so that back
        // does not return to login.
        openChoose();
    }

    private void handleMacResult(Resource<MacResponse> result) {
        if (result == null) return;
        switch (result.status) {
            case SUCCESS:
                // A returned MAC is stored and shown but not submitted; the user then taps the
                // login button.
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
        dialog.setTitle("Outdated version installed");
        dialog.setMessage("A newer version is available. You have to download and install it before continue to use app.");
        // The dialog is not cancelable and has only a positive button, so it can be left only by
        // starting the download.
        dialog.setCancelable(false);
        dialog.setPositiveButton("Download and Install", (dialogInterface, i) -> downloadApk());
        dialog.show();
    }

    private void autoLogin() {
        // Saved credentials trigger an immediate MAC login. Otherwise a missing MAC is requested,
        // and a known MAC waits for a manual tap.
        if (savedUsername != null && savedPassword != null) {
            loginClickedMac();
        } else if (mac == null) {
            loginViewModel.requestMac(DeviceUtils.getMacAddress());
        } else {
            loginLoadingView.setVisibility(View.GONE);
            loginMacLayout.setVisibility(View.VISIBLE);
        }
    }

    // ── Click handlers ──
    @OnClick
    void copyMac() {
        // Without a MAC nothing is copied and no toast appears.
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
        // A null MAC is requested first; handleMacResult stores it, and a second tap submits the
        // login.
        if (mac == null) {
            loginViewModel.requestMac(DeviceUtils.getMacAddress());
        } else {
            ed_mac.setText(mac);
            loginViewModel.submitLogin(new LoginBody(mac));
        }
    }

    @OnClick
    public void CheckUpdate() {
        // Returns early without a network; hasNetworkConnection has already shown the retry text.
        if (!hasNetworkConnection()) return;
        loginLoadingView.setVisibility(View.VISIBLE);
        tv_reTray.setVisibility(View.GONE);
        updateViewModel = ViewModelProviders.of(this).get(AppUpdateViewModel.class);

        // Flags are checked in priority order: a required update comes first, then download
        // progress, then completion, then proceeding. When none of the first three is set, failed
        // blocks autoLogin and the screen stays as it is.
        updateViewModel.state.observe(this, state -> {
            if (state.updateRequired) {
                showUpdateDialog();
            } else if (state.downloading) {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText("Downloading Update " + state.downloadProgress + "%");
            } else if (state.downloadComplete) {
                // The downloaded file from the state goes straight to the installer, which closes
                // this screen.
                installApk(state.apkFile);
            } else if (!state.failed && state.canProceed) {
                autoLogin();
            }
        });
    }

    /**
     * After the user grants request code 1, EasyPermissions calls this method again, so the
     * download starts without a second tap.
     */
    @AfterPermissionGranted(1)
    private void downloadApk() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            updateViewModel.startUpdate();
        } else {
            EasyPermissions.requestPermissions(this, "", 1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what lets it invoke the @AfterPermissionGranted(1)
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void releasePlayer() {
        // Listeners are removed before release and the field is set to null, so repeated calls do
        // nothing.
        if (player != null) {
            player.removeListener(this);
            player.removeVideoListener(this);
            player.release();
            player = null;
        }
    }

    // ── Lifecycle ──
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 0 uses the phone layout, and 1 and 2 the TV layout; this has to happen before
        // ButterKnife.bind, which looks views up in it.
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
        // The stored MAC, possibly null, decides in autoLogin and loginClickedMac whether a new
        // one is requested.
        mac = session.getMac();

        loginViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        // Observers are registered before the update check, which ends in autoLogin(), so the
        // first results are not missed.
        loginViewModel.getLoginResult().observe(this, this::handleLoginResult);
        loginViewModel.getMacResult().observe(this, this::handleMacResult);

        ed_mac.setText(mac);
        savedUsername = session.getUsername();
        savedPassword = session.getPassword();
        // Starts the chain that ends in autoLogin once the update state lets the app proceed.
        CheckUpdate();
    }

    // ── Player callbacks ──
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // At the end of playback the player is released and its view hidden.
            case Player.STATE_ENDED:
                releasePlayer();
                playerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The remaining callbacks are empty or pass to the interface defaults; only STATE_ENDED above
     * has an effect.
     */
    @Override public void onRenderedFirstFrame() {}
    @Override public void onSurfaceSizeChanged(int width, int height) { VideoListener.super.onSurfaceSizeChanged(width, height); }
    @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
    @Override public void onLoadingChanged(boolean isLoading) {}
    @Override public void onPositionDiscontinuity(int reason) {}
    @Override public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
    @Override public void onSeekProcessed() {}
    @Override public void onIsPlayingChanged(boolean isPlaying) { Player.EventListener.super.onIsPlayingChanged(isPlaying); }
    @Override public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) { Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason); }
    @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override public void onPlayerError(ExoPlaybackException error) {}
    @Override public void onTimelineChanged(Timeline timeline, int reason) { Player.EventListener.super.onTimelineChanged(timeline, reason); }
    @Override public void onRepeatModeChanged(int repeatMode) {}
    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
}
