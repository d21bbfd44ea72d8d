/*
 * Checks how AnalyticsManager follows the activity lifecycle and delivers events. setUp starts a
 * GameServer and a PubsubServer and points the session config at both, with a project and a topic.
 * While an activity is resumed, the manager runs and posts its session. A reported event waits in
 * AnalyticsEventStore until a pause or a flush sends it to Pub/Sub and the game's events route,
 * and the store is empty afterwards. A failed publish leaves the event stored, so a later flush
 * can retry it.
 */
package com.jaldavan.npf.sdk.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.stub.GameServer;
import com.jaldavan.npf.stub.PubsubServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * While an activity of the app is in front its session is reported, and an event reported
 * then goes to the game's services and Pub/Sub when it pauses, then leaves the store.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    private GameServer game;
    private PubsubServer pubsub;
    private AnalyticsManager manager;
    private AnalyticsEventStore store;

    @Before
    public void setUp() throws Exception {
        game = GameServer.start(0);
        pubsub = PubsubServer.start(0);
        NPFSDK.init(RuntimeEnvironment.getApplication());
        NaIdClient registry = NaIdClient.INSTANCE.getClient();
        registry.getSessionConfig().update(new JSONObject().put("baasBaseUrl", game.url()).put("pubsubRootUrl", pubsub.url())
                .put("pubsubProject", "game").put("pubsubTopic", "events"));
        manager = registry.getAnalyticsManager();
        // This is a fresh instance, yet it sees what the manager reports, so the events are kept
        // in storage that instances share.
        store = new AnalyticsEventStore();
    }

    @After
    public void tearDown() {
        game.stop();
        pubsub.stop();
    }

    @Test
    public void resumedActivityReportsItsSessionAndPauseSendsTheEvents() throws Exception {
        // setup() runs create, start and resume, so the manager is running once it returns.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(manager.isRunning());
        String session = manager.getSession().getSessionId();
        // The session is posted asynchronously, so the test waits for a request on the sessions
        // route that contains the session id.
        await(() -> game.requests.stream().anyMatch(r -> r.path.equals("/analytics/sessions") && r.body.contains(session)));
        // report returns null on success and an NPFError on refusal.
        assertNull(manager.report("stage_clear", "game", new JSONObject().put("stage", 3), null));
        assertEquals(1, store.getEvents().size());
        // A pause stops the manager and sends the stored events. The store is empty once they are
        // delivered.
        activity.pause();
        assertFalse(manager.isRunning());
        await(() -> store.getEvents().isEmpty());

        PubsubServer.Message message = pubsub.messages.get(0);
        // The topic path is built from the pubsubProject "game" and the pubsubTopic "events".
        assertEquals("projects/game/topics/events", message.topic);
        JSONObject event = new JSONObject(message.data);
        assertEquals("stage_clear", event.getString("name"));
        assertEquals(3, event.getJSONObject("params").getInt("stage"));
        assertEquals(session, event.getJSONObject("session").getString("sessionId"));
        // The eventId attribute on the Pub/Sub message also appears in the game's events request,
        // which ties the two deliveries to one event.
        assertTrue(game.requests.stream().anyMatch(r -> r.path.equals("/analytics/events")
                && r.body.contains(message.attributes.get("eventId"))));
    }

    @Test
    public void invalidEventIsRefusedAndFailedPublishIsKeptForTheNextRound() throws Exception {
        // A name with spaces is refused with 400, and nothing is stored.
        NPFError error = manager.report("no spaces", "game", null, null);
        assertNotNull(error);
        assertEquals(400, error.getErrorCode());
        assertTrue(store.getEvents().isEmpty());

        pubsub.failWith = 503;
        assertNull(manager.report("stage_clear", "game", null, null));
        manager.flush();
        // attempts counts publish tries. After one failed try the event is still in the store.
        await(() -> pubsub.attempts == 1);
        assertEquals(1, store.getEvents().size());
        assertTrue(pubsub.messages.isEmpty());

        // 0 means the server no longer fails.
        pubsub.failWith = 0;
        // A flush is sent on every poll, so the wait ends as soon as any flush after the failure
        // delivers the event.
        await(() -> {
            manager.flush();
            return store.getEvents().isEmpty();
        });
        assertEquals(1, pubsub.messages.size());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 × 10 ms. Unlike the other helpers, this one asserts at the end, so a
        // timeout fails right here.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
