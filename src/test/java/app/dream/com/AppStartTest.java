/*
 * Starts the application under Robolectric and checks that its static database, API service and
 * repositories exist. It then checks that the account session returns each stored value under
 * every getter name that reads it.
 */
package app.dream.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.dream.com.repository.MainRepository;
import app.dream.com.repository.SeriesRepository;
import app.dream.com.repository.VodRepository;
import app.dream.com.repository.local.AccountSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appCreatesDatabaseRepositoriesAndSession() {
        // Robolectric creates the application class named in the manifest, so this also checks
        // that ZalApp is the one registered.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZalApp);
        assertNotNull(ZalApp.getDatabase().getZalDao());
        assertNotNull(ZalApp.getApiService());
        assertNotNull(MainRepository.getInstance());
        assertNotNull(VodRepository.getInstance());
        assertNotNull(SeriesRepository.getInstance());
    }

    @Test
    public void sessionReadsOneValueUnderEachOfItsNames() {
        // Each setter is read back through a getter with a different name. For example, the URL
        // set once comes back from both getBaseUrl and getServer.
        AccountSession session = ZalApp.getLocalSource();
        session.setUsername("u1");
        session.setExpDate("1900000000");
        session.setServerUrl("http://127.0.0.1:8080");
        session.setMac("00:1A:79:00:00:01");
        session.setTimeOffset(-5);
        session.setPassword("p1");
        assertEquals("u1", session.getUserName());
        assertEquals("1900000000", session.getExpireDate());
        assertEquals("http://127.0.0.1:8080", session.getBaseUrl());
        assertEquals("http://127.0.0.1:8080", session.getServer());
        assertEquals("00:1A:79:00:00:01", session.getMacAddress());
        assertEquals(-5, session.getTimeshiftOffset());
        // The password is what getActiveCode returns.
        assertEquals("p1", session.getActiveCode());

        // Before any choice is made, the static player type reads 1.
        assertEquals(1, AccountSession.getPlayerType());
        session.setChoice(2);
        // After setChoice(2) on this instance, the static getter returns 2, which shows that both
        // read the same stored value.
        assertEquals(2, AccountSession.getPlayerType());
        session.setNewPlayerEnabled(true);
        // Enabling the new player is what makes useExternalPlayer return true.
        assertTrue(session.useExternalPlayer());

        session.clear();
        // clear() removes the stored values, so getters with no default return null.
        assertNull(session.getUsername());
        assertNull(session.getServerUrl());
    }
}
