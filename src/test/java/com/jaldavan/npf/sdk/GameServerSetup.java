/*
 * Starts a GameServer, initializes the SDK, points the session config's baasBaseUrl at that
 * server, and blocks until a BaaS user fetch answers. Tests that call it begin with the user
 * already logged in there.
 */
package com.jaldavan.npf.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.stub.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** For tests: the SDK started in the app, its game's services on a stand-in, its user logged in there. */
public final class GameServerSetup {
    private GameServerSetup() {
    }

    public static GameServer start() throws Exception {
        GameServer server = GameServer.start(0);
        NPFSDK.init(RuntimeEnvironment.getApplication());
        // Must come after init and before the fetch, so the login goes to this server.
        NaIdClient.INSTANCE.getClient().getSessionConfig().update(new JSONObject().put("baasBaseUrl", server.url()));
        List<BaaSUser> users = new ArrayList<>();
        // The user is added even when it is null on an error, so the wait ends on any answer.
        NPFSDK.fetchBaaSUser((user, error) -> users.add(user));
        await(() -> !users.isEmpty());
        return server;
    }

    /** Runs the main looper until done, for five seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Returns quietly at the limit, so callers must check the condition themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
