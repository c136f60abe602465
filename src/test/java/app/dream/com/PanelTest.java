package app.dream.com;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.ChooseViewModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import panel.PanelServer;

/**
 * Runs the app against the panel stand-in on a free local port: the hidden addresses go to its
 * base URL, the update check reads the Remote Config stand-in's folder in stubs/, and the device's
 * MAC is the one ShadowDeviceUtils gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class)
public abstract class PanelTest {

    protected static PanelServer panel;

    @BeforeClass
    public static void startPanel() throws IOException {
        panel = PanelServer.start();
        System.setProperty("zal.base.url", panel.url());
        System.setProperty("zal.record.url", panel.url() + "api/process.php");
        System.setProperty("zal.firebase.dir", "stubs/firebase");
        ShadowDeviceUtils.macAddress = "00:1a:79:00:00:01";
    }

    /** ZalApp keeps one session for the process, and the tests share the process: each starts signed out. */
    @Before
    public void signedOut() {
        ZalApp.getLocalSource().clear();
    }

    /** Runs what the last click left on the main looper, such as ButterKnife re-enabling clicks. */
    @After
    public void settle() {
        LiveDataWait.idle(0);
    }

    @AfterClass
    public static void stopPanel() {
        panel.stop();
    }

    /** Signed in as the panel's demo account, as Login leaves the session. */
    protected static void signIn() {
        AccountSession session = ZalApp.getLocalSource();
        session.setUsername("demo");
        session.setPassword("demo123");
        session.setExpDate("1924988400");
        session.setServerUrl(panel.url().substring(0, panel.url().length() - 1));
        session.setMac("00:1A:79:00:00:01");
    }

    /** Signed in, with the catalogue loaded from the panel as the home screen loads it. */
    protected static void signInAndLoadCatalogue() {
        signIn();
        new ChooseViewModel();
        waitFor(() -> ZalApp.getDatabase().getZalDao().getSeries().size() == 2);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            LiveDataWait.idle(10);
        }
    }

    /** A key as the remote sends it: down and up, through the screen's views first. */
    protected static void press(Activity screen, int key) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        LiveDataWait.idle(0);
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
