/*
 * Tests AccountLinker.linkWithToken against a local GameServer. The setup method puts the
 * registry's account object in the state sign-in leaves: account id na-1 and session token
 * session-1. link calls the linker and polls, idling the main looper, until the three-argument
 * callback answers. The tests then check where the linked user, the id token and the account id
 * end up.
 */
package com.jaldavan.npf.sdk.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.jaldavan.npf.stub.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in Nintendo Account is linked to the BaaS user on the game's services. */
@RunWith(RobolectricTestRunner.class)
public class AccountLinkerTest {
    private GameServer server;
    private ServiceRegistry registry;
    /**
     * This is the same object the SDK state holds, so the tests see changes the linker makes to
     * it.
     */
    private NintendoAccount account;

    @Before
    public void start() throws Exception {
        server = GameServer.start(0);
        NPFSDK.init(RuntimeEnvironment.getApplication());
        registry = (ServiceRegistry) NaIdClient.INSTANCE.getClient();
        registry.getSessionConfig().update(new JSONObject().put("baasBaseUrl", server.url()));
        // The state that sign-in leaves: the Nintendo Account signed in, with its session token.
        account = registry.getSdkState().getNintendoAccount();
        account.setNintendoAccountId("na-1");
        account.sessionToken = "session-1";
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void linksTheSignedInAccount() throws Exception {
        Object[] answer = link("na-1", "id-token-1");
        BaaSUser user = (BaaSUser) answer[0];
        assertNull(answer[2]);
        // The linked user becomes the session's user, as the same instance.
        assertSame(registry.getUserSession().getUser(), user);
        // The callback's second argument is the user's np token.
        assertEquals(user.getNpToken(), answer[1]);
        assertEquals("id-token-1", user.getLinkedAccountMap().get("nintendoAccount").getIdentityToken());
        assertEquals("na-1", user.nintendoAccount.getNintendoAccountId());
        // The id token is stored on the account and in the encrypted store. The session token is
        // left unchanged.
        assertEquals("id-token-1", account.idToken);
        assertEquals("session-1", account.sessionToken);
        assertEquals("id-token-1", registry.getEncryptedStore().getIdToken());
    }

    @Test
    public void aLinkForAnotherAccountIsMismatched() throws Exception {
        link("na-1", "id-token-1");
        // The signed-in account id now differs from the one already linked.
        account.setNintendoAccountId("na-2");
        Object[] answer = link("na-2", "id-token-2");
        NPFError error = (NPFError) answer[2];
        assertEquals(NPFError.ErrorType.MISMATCHED_NA_USER, error.getErrorType());
        assertEquals(409, error.getErrorCode());
        // A mismatch clears the signed-in account id, and the returned user stays linked to na-1.
        assertNull(account.getNintendoAccountId());
        assertEquals("na-1", ((BaaSUser) answer[0]).nintendoAccount.getNintendoAccountId());
    }

    private Object[] link(String naId, String idToken) throws InterruptedException {
        // A one-element array lets the lambda set the answer. It stays null until the callback
        // runs.
        Object[][] answer = new Object[1][];
        registry.getAccountLinker().linkWithToken(naId, idToken, (user, refreshToken, error) -> answer[0] = new Object[] {user, refreshToken, error});
        // Waits up to 500 rounds of 10 ms. On timeout it returns null, and the callers then fail
        // on answer[0].
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }
}
