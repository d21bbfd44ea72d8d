/*
 * Runs the user session against a GameServer. Each test starts the server, initializes the SDK
 * with baasBaseUrl pointed at it and takes the registry's UserSession, and the server is stopped
 * afterwards. One test follows the first login, reuse of the kept user, a new login after logout
 * and released handlers; the other checks that a refused login reaches the callback.
 */
package com.jaldavan.npf.sdk.billing.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.a.d.UserSession;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.impl.AccountLinker;
import com.jaldavan.npf.sdk.internal.impl.ServiceRegistry;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.stub.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user session logs in on the game's services and keeps the user. */
@RunWith(RobolectricTestRunner.class)
public class BaaSUserSessionTest {
    private GameServer server;
    private UserSession session;
    private final List<BaaSUser> updates = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = GameServer.start(0);
        NPFSDK.init(RuntimeEnvironment.getApplication());
        NaIdClient.INSTANCE.getClient().getSessionConfig().update(new JSONObject().put("baasBaseUrl", server.url()));
        session = ((ServiceRegistry) NaIdClient.INSTANCE.getClient()).getUserSession();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void logsInAndKeepsTheUser() throws Exception {
        AccountLinker.SdkEventRegistry.register(new NPFSDK.EventHandler() {
            public void onBaaSAuthUpdate(BaaSUser user) {
                updates.add(user);
            }

            public void onNintendoAccountAuthError(NPFError error) {
            }
        });
        Object[] first = fetch();
        BaaSUser user = (BaaSUser) first[0];
        assertSame(session.getUser(), user);
        assertTrue(session.isLoggedIn() && user.isNewUser());
        assertEquals(user.getUserID(), server.users.get(user.getAccessToken()));
        // Exactly one auth update, carrying this user, was heard for the first login.
        assertEquals(List.of(user), updates);

        String token = user.getAccessToken();
        assertSame(user, fetch()[0]);
        // Still one request, so the second fetch reused the user that was kept.
        assertEquals(1, server.requests.size());
        // Marking the session logged out makes the next fetch log in again. The same BaaSUser
        // object comes back, updated in place with a new token.
        session.setLoggedIn(false);
        assertSame(user, fetch()[0]);
        assertNotEquals(token, user.getAccessToken());
        // isNewUser turns false on a later login of the same user.
        assertFalse(user.isNewUser());
        // The server's token-to-user map confirms the new token belongs to the same user id.
        assertEquals(user.getUserID(), server.users.get(user.getAccessToken()));

        int heard = updates.size();
        AccountLinker.SdkEventRegistry.release();
        fetch();
        // Once the registry is released, another fetch adds nothing to updates.
        assertEquals(heard, updates.size());
    }

    @Test
    public void refusedLoginReachesTheCallbackAsAnError() throws Exception {
        // Changing the kept user id makes the server refuse the login.
        session.getUser().setUserID("someone-else");
        Object[] answer = fetch();
        assertNull(answer[0]);
        assertEquals(401, ((NPFError) answer[1]).getErrorCode());
        assertFalse(session.isLoggedIn());
        // After the refusal the session stays logged out and getSlot reads 1.
        assertEquals(1, session.getSlot());
    }

    /**
     * Both values go into one array so that a null user still ends the wait. The result is null if
     * nothing answers within about five seconds.
     */
    private Object[] fetch() throws InterruptedException {
        Object[][] answer = new Object[1][];
        NPFSDK.fetchBaaSUser((user, error) -> answer[0] = new Object[] {user, error});
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }
}
