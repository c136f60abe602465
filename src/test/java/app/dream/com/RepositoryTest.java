/*
 * Checks how MainRepository and VodRepository turn the answers of a local MockWebServer into
 * Resource values: success data, error status and the message for each kind of refusal. Each test
 * queues canned JSON or status codes, passes the server's URL to a repository call, and blocks on
 * the returned LiveData until it leaves LOADING. Each call receives the URL explicitly, so the
 * shared repository singletons reach whichever server the current test started.
 */
package app.dream.com;

import static app.dream.com.LiveDataWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dream.com.data.model.Resource;
import app.dream.com.data.model.login.LoginResponse;
import app.dream.com.data.model.login.MacResponse;
import app.dream.com.data.model.vodInfo.VodInfo;
import app.dream.com.repository.MainRepository;
import app.dream.com.repository.VodRepository;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repositories against a local HTTP server: what each answer becomes. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    /**
     * Recreated before each test and shut down after it, so answers queued in one test never reach
     * another.
     */
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one JSON answer and returns the URL that will receive it. The server hands out queued
     * answers first in, first out, so each call to this must come right before the request that
     * should get it.
     */
    private String answer(String json) {
        server.enqueue(new MockResponse().setBody(json).setHeader("Content-Type", "application/json"));
        return server.url("/player_api.php").toString();
    }

    /**
     * Returns the first Resource whose status is not LOADING, so the assertions only ever see
     * SUCCESS or ERROR.
     */
    private static <T> Resource<T> done(androidx.lifecycle.LiveData<Resource<T>> live) {
        return await(live, r -> r.status != Resource.Status.LOADING);
    }

    @Test
    public void loginAnswers() throws Exception {
        MainRepository repository = MainRepository.getInstance();
        java.util.List<String> logged = new java.util.ArrayList<>();
        java.util.logging.Logger httpLog = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");
        java.util.logging.Handler collect = new java.util.logging.StreamHandler() {
            @Override
            public void publish(java.util.logging.LogRecord record) {
                logged.add(record.getMessage());
            }
        };
        httpLog.addHandler(collect);
        Resource<LoginResponse> ok = done(repository.login(answer("{\"user_info\":{\"auth\":1,\"username\":\"u\"}}"), "u", "p"));
        assertEquals(Resource.Status.SUCCESS, ok.status);
        assertEquals("u", ok.data.getUserInfo().getUsername());
        // takeRequest returns the first recorded request, the successful login, whose query must
        // begin with username and then password in that order.
        assertTrue(server.takeRequest().getPath().startsWith("/player_api.php?username=u&password=p"));

        // An answer whose auth is 0 maps to the fixed wrong-credentials message, while an answer
        // with its own message field passes that text through unchanged.
        Resource<LoginResponse> refused = done(repository.login(answer("{\"user_info\":{\"auth\":0}}"), "u", "p"));
        assertEquals("Invalid userName or password", refused.message);
        Resource<LoginResponse> message = done(repository.login(answer("{\"message\":\"Account expired\"}"), "u", "p"));
        assertEquals("Account expired", message.message);
        httpLog.removeHandler(collect);
        assertTrue(logged.stream().noneMatch(line -> line.contains("password=p")));
    }

    @Test
    public void incompleteOrEmptyAnswersAreErrors() {
        MainRepository repository = MainRepository.getInstance();
        // An empty JSON object yields the same message as auth 0, and an HTTP 500 yields ERROR for
        // both login and EPG.
        assertEquals("Invalid userName or password", done(repository.login(answer("{}"), "u", "p")).message);
        assertEquals(Resource.Status.ERROR, done(repository.getRecordings(answer("{}"))).status);
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(Resource.Status.ERROR, done(repository.login(server.url("/player_api.php").toString(), "u", "p")).status);
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(Resource.Status.ERROR, done(repository.getEpg(server.url("/player_api.php").toString(), "u", "p", "get_short_epg", "101")).status);
    }

    @Test
    public void macStatusAndConnectionErrors() throws Exception {
        MainRepository repository = MainRepository.getInstance();
        Resource<MacResponse> active = done(repository.getMacStatus(answer("{\"status\":\"success\",\"mac\":\"00:1A\"}"), "00:1A"));
        assertEquals("00:1A", active.data.getMac());
        assertEquals(Resource.Status.ERROR, done(repository.getMacStatus(answer("{\"status\":\"error\"}"), "x")).status);
        // Shutting the server down before the call makes the connection fail, which maps to
        // "Connection Error" rather than to a message from an answer.
        server.shutdown();
        assertEquals("Connection Error", done(repository.getMacStatus(server.url("/").toString(), "x")).message);
    }

    @Test
    public void vodInfoWithoutInfoIsAnError() {
        VodRepository repository = VodRepository.getInstance();
        Resource<VodInfo> info = done(repository.getVodInfo(answer("{\"info\":{\"genre\":\"Drama\"}}"), "u", "p", "get_vod_info", "5"));
        assertEquals("Drama", info.data.getInfo().getGenre());
        // A body that parses but has no info object maps to the "No Info" error instead of a
        // success with empty data.
        assertEquals("No Info", done(repository.getVodInfo(answer("{}"), "u", "p", "get_vod_info", "5")).message);
    }
}
