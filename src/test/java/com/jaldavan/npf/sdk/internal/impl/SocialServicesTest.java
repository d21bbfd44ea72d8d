/*
 * Drives the client's push-token manager and other-user retriever against a GameServer started
 * fresh for each test. Every callback value is appended to the heard list, so assertions can check
 * both order and count. The calls answer asynchronously, so each test polls with
 * GameServerSetup.await until the expected number of values has arrived before asserting. The
 * server's user table and failWith code steer the answers, and its recorded requests show how many
 * calls reached it.
 */
package com.jaldavan.npf.sdk.internal.impl;

import static com.jaldavan.npf.sdk.GameServerSetup.await;
import static org.junit.Assert.assertEquals;

import com.jaldavan.npf.sdk.GameServerSetup;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.user.OtherUser;
import com.jaldavan.npf.stub.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push tokens and other users against the game's services stand-in, and a server error reaching the callback. */
@RunWith(RobolectricTestRunner.class)
public class SocialServicesTest {
    private GameServer server;
    /**
     * A new list for every test, since JUnit builds a new instance per test method; await watches
     * its size to know that a callback has arrived.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = GameServerSetup.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test // a registered token is kept; once cleared, it is fetched back from the server
    public void registersClearsAndGetsTheDeviceToken() throws Exception {
        PushTokenManager manager = NaIdClient.INSTANCE.getClient().getPushTokenManager();
        manager.registerDeviceToken("device-1", heard::add);
        // The registration callback adds its single argument, which the final assertion expects to
        // be null.
        await(() -> heard.size() == 1);
        manager.clear();
        manager.getDeviceToken((token, error) -> heard.add(token));
        await(() -> heard.size() == 2);
        // There is no await before the next assertion, so this second fetch must answer at once
        // from the token already kept; the request count of three confirms it never reached the
        // server.
        manager.getDeviceToken((token, error) -> heard.add(token));
        assertEquals(Arrays.asList(null, "device-1", "device-1"), heard);
        assertEquals(3, server.requests.size()); // the login, the registration and one fetch
    }

    @Test // the ids of known users come back as users
    @SuppressWarnings("unchecked")
    public void retrievesOtherUsers() throws Exception {
        server.users.put("token-b", "user-b");
        // One id the server knows and one it does not; only the known one is expected back, so
        // unknown ids are dropped rather than failing the call.
        NaIdClient.INSTANCE.getClient().getOtherUserRetriever().retrieveOtherUsers(Arrays.asList("user-b", "nobody"), (users, error) -> heard.add(users));
        await(() -> heard.size() == 1);
        List<OtherUser> users = (List<OtherUser>) heard.get(0);
        assertEquals(1, users.size());
        assertEquals("user-b", users.get(0).getAccountId());
    }

    @Test
    public void aServerErrorReachesTheCallbackAsAnNpfError() throws Exception {
        server.failWith = 500;
        // The error is added only when users is null, so the cast below fails if a list arrives
        // instead of the error.
        NaIdClient.INSTANCE.getClient().getOtherUserRetriever().retrieveOtherUsers(Arrays.asList("user-a"), (users, error) -> heard.add(users == null ? error : users));
        await(() -> heard.size() == 1);
        NPFError error = (NPFError) heard.get(0);
        assertEquals(NPFError.ErrorType.NPF_ERROR, error.getErrorType());
        assertEquals(500, error.getErrorCode());
    }
}
