/*
 * Checks that the session config is loaded from the settings shipped with the app, with the values
 * the asserts list. It then checks that the flag and version fetches reach the server and report
 * what it holds for the user. Finally it checks that CapabilitiesFetcher tells ready listeners
 * about the load whether they were added before it or after.
 */
package com.jaldavan.npf.sdk.billing.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.a.c.EnabledFlag;
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.impl.ServiceRegistry;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.purchase.report.PurchaseReport;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.stub.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings that ship with the app, the flag and version fetches, and the ready listeners. */
@RunWith(RobolectricTestRunner.class)
public class CapabilitiesFetcherTest {

    @Test // the registry's settings come from the shipped file; flag and version from the stand-in
    public void settingsFromTheShippedFileThenFlagAndVersion() throws Exception {
        NPFSDK.init(RuntimeEnvironment.getApplication());
        ServiceRegistry registry = (ServiceRegistry) NaIdClient.INSTANCE.getClient();
        SessionConfig config = registry.getSessionConfig();
        // After init alone, with no server involved, the config is already loaded from the shipped
        // file.
        assertTrue(config.isInitialized());
        assertEquals("local-client", config.getClientId());
        assertEquals("com.alvorix.game://auth", config.getRedirectUri());
        assertEquals("http://127.0.0.1:18732", config.getBaasBaseUrl());
        assertEquals("http://127.0.0.1:18733", config.getAccountsBaseUrl());
        assertEquals("http://127.0.0.1:18734/", config.getPubsubRootUrl());

        GameServer server = GameServer.start(0);
        try {
            // Only baasBaseUrl is changed; the later fetches go to this server.
            config.update(new JSONObject().put("baasBaseUrl", server.url()));
            List<Object> answers = new ArrayList<>();
            NPFSDK.fetchBaaSUser((user, error) -> answers.add(user));
            // answers[0] is the user. Each later fetch adds two entries, value then error, so the
            // first flag lands at 1 and 2, the second at 3 and 4, and the version at 5 and 6.
            waitFor(answers, 1);
            BaaSUser user = (BaaSUser) answers.get(0);
            registry.getFlagApi().fetchFlag(user, (flag, error) -> add(answers, flag, error));
            waitFor(answers, 3);
            // Set.of(...).contains compares by hashCode and equals, so this also checks that
            // EnabledFlag's hashCode agrees with equals.
            assertTrue(Set.of(new EnabledFlag(true)).contains(answers.get(1)));
            // Index 1 is the first flag fetch; index 0 is the request made by the user fetch
            // before it.
            assertEquals("/virtual_currency/flag", server.requests.get(1).path);
            // Turning the flag off for this user on the server makes the next fetch answer false.
            server.vcEnabled.put(user.getUserID(), false);
            registry.getFlagApi().fetchFlag(user, (flag, error) -> add(answers, flag, error));
            waitFor(answers, 5);
            assertEquals(new EnabledFlag(false), answers.get(3));
            registry.getVersionApi().fetchVersion(user, (version, error) -> add(answers, version, error));
            waitFor(answers, 7);
            // The version fetch's error entry, null on success.
            assertNull(answers.get(6));
            // Like the flag check, this needs VersionedTimestamp's hashCode to agree with equals.
            assertTrue(Set.of(new VersionedTimestamp(0, 0)).contains(answers.get(5)));
        } finally {
            // Stops the server even when an assert fails.
            server.stop();
        }
    }

    @Test // A listener added before the settings load and one added after both hear they are ready
    public void listenersBeforeAndAfterTheLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionConfig config = new SessionConfig(new PurchaseReport());
        // The fetcher is built from suppliers of the config and the app, without an SDK init.
        CapabilitiesFetcher fetcher = new CapabilitiesFetcher(() -> config, () -> app);
        List<Object> heard = new ArrayList<>();
        fetcher.addReadyListener(() -> add(heard, "before", config.isInitialized()));
        // Waits for two entries, because the listener adds a label and the loaded state.
        waitFor(heard, 2);
        fetcher.addReadyListener(() -> add(heard, "after", config.isInitialized()));
        // No wait came after the second listener, so a listener added after the load must run
        // before addReadyListener returns.
        assertEquals(List.of("before", true, "after", true), heard);
        assertEquals("local-client", config.getClientId());
    }

    /**
     * Returns Unit so that it can be the body of the Kotlin-typed callbacks.
     */
    private static Unit add(List<Object> list, Object a, Object b) {
        list.add(a);
        list.add(b);
        return Unit.INSTANCE;
    }

    /**
     * Gives up quietly after about five seconds; the asserts then fail on the short list.
     */
    private static void waitFor(List<Object> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
