/*
 * Checks Login's MAC sign-in against the panel served by PanelTest, with the device MAC taken from
 * ShadowDeviceUtils. An active MAC leads to Choose with credentials, server URL and MAC saved in
 * the session. An inactive one is refused with a toast, nothing is started and no username is
 * stored.
 */
package app.dream.com.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.dream.com.PanelTest;
import app.dream.com.ShadowDeviceUtils;
import app.dream.com.ZalApp;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.Choose;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PanelTest {

    @Test
    public void macIsShownAndLoginByMacOpensChooseWithTheSessionSaved() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The MAC field fills asynchronously after the activity starts, so the test waits for it
        // before asserting.
        waitFor(() -> "00:1A:79:00:00:01".contentEquals(login.ed_mac.getText()));
        assertEquals("00:1A:79:00:00:01", login.ed_mac.getText().toString());

        login.tv_Login_mac.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Choose.class.getName(), next.getComponent().getClassName());
        AccountSession session = ZalApp.getLocalSource();
        assertEquals("demo", session.getUsername());
        assertEquals("demo123", session.getPassword());
        // The session keeps the server URL without the trailing slash that panel.url() has.
        assertEquals(panel.url(), session.getServerUrl() + "/");
        assertEquals("00:1A:79:00:00:01", session.getMac());
    }

    @Test
    public void anInactiveMacIsRefused() {
        // The shadow's static MAC is read by Login, so changing it here makes the panel see a MAC
        // it refuses; finally resets it for the other tests.
        ShadowDeviceUtils.macAddress = "00:1A:79:00:00:02";
        try {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            waitFor(() -> login.ed_mac.getText().length() > 0);
            login.tv_Login_mac.performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Your Mac Address is not Active", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertNull(ZalApp.getLocalSource().getUsername());
        } finally {
            ShadowDeviceUtils.macAddress = "00:1a:79:00:00:01";
        }
    }
}
