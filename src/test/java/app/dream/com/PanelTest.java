package app.dream.com;

import android.view.View;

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
 * base URL, and the device's MAC is the one ShadowDeviceUtils gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class)
public abstract class PanelTest {

    protected static PanelServer panel;

    @BeforeClass
    public static void startPanel() throws IOException {
        panel = PanelServer.start();
        System.setProperty("zal.base.url", panel.url());
        ShadowDeviceUtils.macAddress = "00:1a:79:00:00:01";
    }

    /** ZalApp keeps one session for the process, and the tests share the process: each starts signed out. */
    @Before
    public void signedOut() {
        ZalApp.getLocalSource().clear();
    }

    @AfterClass
    public static void stopPanel() {
        panel.stop();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LiveDataWait.idle(10);
        }
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
