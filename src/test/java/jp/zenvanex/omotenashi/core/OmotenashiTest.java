/*
 * Runs the SDK against a local MeasurementServer on a free port, redirected there through a debug
 * metadata override of the server URL. setUp also empties RetryQueue so events queued by an
 * earlier test are not resent into this one. The tests check settings read from the manifest, the
 * query, header and body fields of an event, that nothing is sent while requests are disabled, how
 * timed-out events are retried, and the push events. tearDown restores the request timeout, tears
 * the SDK down and stops the server.
 */
package jp.zenvanex.omotenashi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.zenvanex.omotenashi.stub.MeasurementServer;
import jp.zenvanex.omotenashi.stub.MeasurementServer.Event;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OmotenashiTest {

    private static final String URL_KEY = "DEV_OMOTENASHI_SDK_SERVER_URL";
    private MeasurementServer server;

    /**
     * Records the single callback and releases the latch. await gives up after 5 s but still
     * returns, so a missing callback shows up as a null field in an assertion rather than an
     * exception.
     */
    private static final class Heard implements EventApiListener {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile String success;
        volatile String error;

        public void onSuccess(String result) { success = result; latch.countDown(); }

        public void onError(String errorMessage) { error = errorMessage; latch.countDown(); }

        Heard await() throws InterruptedException { latch.await(5, TimeUnit.SECONDS); return this; }
    }

    @Before
    public void setUp() throws Exception {
        server = MeasurementServer.start(0);
        Omotenashi.setUp(RuntimeEnvironment.getApplication());
        // Set after Omotenashi.setUp, which the shown tests need before Component.getInstance; a
        // later setUp drops it again.
        Component.getInstance().getConfig().setDebugMetaData(URL_KEY, server.url());
        // Dequeuing until null empties the queue; the loop body is empty on purpose.
        while (RetryQueue.getInstance().dequeue() != null) { }
    }

    @After
    public void tearDown() {
        OmotenashiPrivate.setDebugRequestTimeoutMsec(0);
        Omotenashi.tearDown();
        server.stop();
    }

    private static void send(int eventId, String option, String currency, boolean isSandbox, EventApiListener listener) {
        // Every event sent this way has action "act" and price 120.0; only the ID, order,
        // currency, sandbox flag and listener vary.
        EventApiRequest.sendEvent(eventId, "act", null, option, null, null, 120.0, 2, currency, isSandbox, listener);
    }

    @Test
    public void setUpReadsManifestAndKeepsSettings() {
        Config config = Component.getInstance().getConfig();
        assertEquals("1000", config.getAppId());
        assertEquals("0", config.getAppOption());
        assertEquals("local-salt", config.getAppSalt());
        assertEquals(server.url(), Omotenashi.getServerUrl());
        String viewerId = Omotenashi.getAppViewerId();
        assertEquals(viewerId, Omotenashi.getAppViewerId());
        // The viewer ID is stable between reads until deleted, and a new one is made on the next
        // read.
        Omotenashi.deleteAppViewerId();
        assertNotEquals(viewerId, Omotenashi.getAppViewerId());
        Omotenashi.setRequestEnabled(false);
        Omotenashi.setUp(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:18731", Omotenashi.getServerUrl());
        assertFalse(Omotenashi.isRequestEnabled());
        Omotenashi.tearDown();
        assertFalse(Component.isInitialized());
    }

    @Test
    public void eventBodyFollowsItsRules() throws Exception {
        Heard heard = new Heard();
        send(7, "order-1", null, false, heard);
        // A null currency is sent as "JPY", the double price as "120.0", and a false sandbox flag
        // is left out of the body entirely.
        assertEquals("{\"result\":\"OK\"}", heard.await().success);
        Event event = server.await(1, 5000).get(0);
        assertEquals("7", event.query.get("EVENT_ID"));
        assertEquals(Omotenashi.getAppViewerId(), event.query.get("APP_VIEWER_ID"));
        assertEquals("local-salt", event.headers.get("App-salt"));
        assertEquals("order-1", event.body.get("ORDER_ID"));
        assertEquals("JPY", event.body.get("CURRENCY"));
        assertEquals("120.0", event.body.get("PRICE"));
        assertFalse(event.body.containsKey("IS_SANDBOX"));
        // A null listener is accepted, and a true sandbox flag is sent as "1".
        send(8, null, "USD", true, null);
        event = server.await(2, 5000).get(1);
        assertEquals("1", event.body.get("IS_SANDBOX"));
        assertEquals("USD", event.body.get("CURRENCY"));
    }

    @Test
    public void nothingIsSentWhileDisabledAndFailuresReachTheListener() throws Exception {
        Omotenashi.setRequestEnabled(false);
        Omotenashi.sendSession();
        Omotenashi.setRequestEnabled(true);
        Omotenashi.sendConversion("tutorial");
        // Only the conversion is expected; the session sent while disabled is not delivered once
        // sending is enabled again.
        List<Event> events = server.await(1, 5000);
        assertEquals(1, events.size());
        assertEquals("tutorial", events.get(0).body.get("LABEL"));
        // Nothing normally listens on port 1, so the request fails and the error must reach the
        // listener.
        Component.getInstance().getConfig().setDebugMetaData(URL_KEY, "http://127.0.0.1:1");
        Heard heard = new Heard();
        send(9, null, null, false, heard);
        assertNotNull(heard.await().error);
    }

    @Test
    public void timedOutEventsAreRetriedFiveACall() throws Exception {
        // A 300 ms timeout against a 1000 ms server delay makes each of the 7 sessions time out
        // and land in RetryQueue. The loop waits up to about 5 s for all 7.
        OmotenashiPrivate.setDebugRequestTimeoutMsec(300);
        server.delayMillis = 1000;
        for (int i = 0; i < 7; i++) {
            Omotenashi.sendSession();
        }
        for (int i = 0; i < 500 && RetryQueue.getInstance().count() < 7; i++) {
            Thread.sleep(10);
        }
        assertEquals(7, RetryQueue.getInstance().count());
        server.delayMillis = 0;
        Omotenashi.sendConversion("after");
        // 13 = the 7 delayed sessions still logged by the server + 1 conversion + 5 retries, so
        // indexes 8..12 are the retries, each marked with count 1. 7 − 5 leaves 2 in the queue,
        // which shows a single call resends at most five.
        List<Event> events = server.await(13, 5000);
        assertEquals(13, events.size());
        for (Event retried : events.subList(8, 13)) {
            assertEquals("1", retried.query.get("RETRY_COUNT"));
            assertEquals("1", retried.headers.get("Retry-count"));
        }
        assertEquals(2, RetryQueue.getInstance().count());
    }

    @Test
    public void pushEvents() throws Exception {
        Heard token = new Heard();
        Omotenashi.sendUidAndToken("user-1", "token-1", true, token);
        assertNotNull(token.await().success);
        Heard push = new Heard();
        Omotenashi.sendIsEnablePush(false, true, push);
        assertNotNull(push.await().success);
        Omotenashi.sendLaunchFromNotification("user-1", "opt", true, new JSONObject().put("id", 5));
        List<Event> events = server.await(3, 5000);
        // The first two events were each awaited before the next was sent, so arrival order is
        // fixed: 10002 carries the token, 10003 the push setting, and 10001 the notification
        // payload serialised as JSON.
        assertEquals("10002", events.get(0).body.get("EVENT_ID"));
        assertEquals("token-1", events.get(0).body.get("ORDER_ID"));
        assertEquals("10003", events.get(1).body.get("EVENT_ID"));
        assertEquals("ON", events.get(1).body.get("LABEL"));
        assertEquals("10001", events.get(2).body.get("EVENT_ID"));
        assertEquals("{\"id\":5}", events.get(2).body.get("ITEM_NAME"));
    }
}
