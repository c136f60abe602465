package app.dream.com.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import app.dream.com.LiveDataWait;
import app.dream.com.PanelTest;
import app.dream.com.ui.Choose;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update check that the retry button runs, against the Remote Config and Storage stand-ins. */
public class UpdateTest extends PanelTest {

    @Rule
    public TemporaryFolder firebase = new TemporaryFolder();

    private Login login;

    @Before
    public void openLogin() throws Exception {
        System.setProperty("zal.firebase.dir", firebase.getRoot().getPath());
        firebase.newFolder("storage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    private void remoteVersion(int version) throws Exception {
        Files.write(firebase.newFile("remote-config.properties").toPath(), ("versionCode=" + version).getBytes());
    }

    private AlertDialog checkUpdate() {
        login.tv_reTray.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(login).peekNextStartedActivity() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        remoteVersion(31);
        Files.write(new File(firebase.getRoot(), "storage/ott-app-update.apk").toPath(), new byte[100_000]);
        AlertDialog dialog = checkUpdate();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dream4ktvnew.app.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("ott-app-update.apk"));
        assertTrue(login.progressText.getText().toString().matches("Downloading Update \\d+%"));
        assertEquals(100_000, apkFile().length());
    }

    private File apkFile() {
        return new File(login.getExternalFilesDir(null), "ott-app-update.apk");
    }

    @Test
    public void theSameVersionOpensChoose() throws Exception {
        remoteVersion(30);
        Dialog dialog = checkUpdate();
        assertNull(dialog);
        assertEquals(Choose.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingApkFailsWithoutInstalling() throws Exception {
        remoteVersion(31);
        checkUpdate().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50; i++) {
            LiveDataWait.idle(10);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        UpdateState state = ViewModelProviders.of(login).get(AppUpdateViewModel.class).state.getValue();
        assertTrue(state.downloading);
        assertFalse(state.downloadComplete);
    }
}
