/*
 * Exercises the update check that Login runs on opening. Each test writes a Remote Config
 * properties file and an optional APK into a temporary folder named by the zal.firebase.dir system
 * property, then opens Login. A higher remote version shows a dialog; accepting it asks for
 * storage permission if needed, copies the APK into the app's external files folder, and starts an
 * install intent. An equal version skips the dialog and signs in with saved credentials.
 */
package app.dream.com.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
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
import org.robolectric.util.ReflectionHelpers;

/** The update check that Login runs as it opens, against the Remote Config and Storage stand-ins. */
public class UpdateTest extends PanelTest {

    /**
     * A new folder per test, deleted afterwards, so config and APK files never carry over.
     */
    @Rule
    public TemporaryFolder firebase = new TemporaryFolder();

    private Login login;

    @Before
    public void remoteConfigFolder() throws Exception {
        System.setProperty("zal.firebase.dir", firebase.getRoot().getPath());
        // The "storage" subfolder is where tests place the APK that the download reads.
        firebase.newFolder("storage");
        // FileProvider keeps its roots for the process, and each test has a files folder of its own.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Opens Login with this version in Remote Config, and waits for the update dialog or the next screen. */
    private AlertDialog openLogin(int remoteVersion) throws Exception {
        // Written before Login is built, because the check runs as Login opens.
        Files.write(firebase.newFile("remote-config.properties").toPath(), ("versionCode=" + remoteVersion).getBytes());
        login = Robolectric.buildActivity(Login.class).setup().get();
        // Either outcome ends the wait: an update dialog, or a started activity when no update is
        // needed. The return is null when no dialog was shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(login).peekNextStartedActivity() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        grantStorage();
        Files.write(new File(firebase.getRoot(), "storage/ott-app-update.apk").toPath(), new byte[100_000]);
        AlertDialog dialog = openLogin(31);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a FileProvider URI for the copied APK, and its MIME type
        // marks it as a package.
        assertEquals("com.dream4ktvnew.app.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("ott-app-update.apk"));
        assertTrue(login.progressText.getText().toString().matches("Downloading Update \\d+%"));
        assertEquals(100_000, apkFile().length());
    }

    private File apkFile() {
        return new File(login.getExternalFilesDir(null), "ott-app-update.apk");
    }

    @Test
    public void theDownloadStartsOnceTheStoragePermissionIsAllowed() throws Exception {
        Files.write(new File(firebase.getRoot(), "storage/ott-app-update.apk").toPath(), new byte[1_000]);
        openLogin(31).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LiveDataWait.idle(0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertFalse(ViewModelProviders.of(login).get(AppUpdateViewModel.class).state.getValue().downloading);

        grantStorage();
        // The permission result is delivered by hand with request code 1. The download begins only
        // after this call, and it ends in the same install intent.
        login.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void theSameVersionLogsInWithSavedCredentials() throws Exception {
        signIn();
        // Version 30 shows no dialog and goes straight to Choose with the credentials signIn
        // saved.
        assertNull(openLogin(30));
        assertEquals(Choose.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Without Remote Config the fetch fails, and the version last fetched decides.
        Files.delete(firebase.getRoot().toPath().resolve("remote-config.properties"));
        login = Robolectric.buildActivity(Login.class).setup().get();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Choose.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingApkFailsWithoutInstalling() throws Exception {
        grantStorage();
        openLogin(31).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There is no dialog or started activity to wait for on failure, so the looper is idled in
        // a fixed number of short steps for the download to fail.
        for (int i = 0; i < 50; i++) {
            LiveDataWait.idle(10);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        UpdateState state = ViewModelProviders.of(login).get(AppUpdateViewModel.class).state.getValue();
        assertTrue(state.failed);
        assertFalse(state.downloading);
        assertFalse(state.downloadComplete);
    }
}
