/*
 * login and link each build a JSON body from a string map and post it through BaseRequest.request,
 * so their answers arrive on the main thread as a JSONObject or an NPFError.
 */
package com.jaldavan.npf.sdk.core.network.client;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game server's client that the user session logs in through and account linking sends its
 * requests through.
 */
public class CoreClient extends BaseApiClient {

    public CoreClient(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }

    /**
     * Logs user in with its id and secret (both empty for a user the server has not met, which it
     * creates); the answer is the user with a new access token.
     */
    public void login(BaaSUser user, JsonResponseCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("userId", user.getUserID());
        body.put("npToken", user.getNpToken());
        // The only call here without headers(user): it sends no Authorization header, since the
        // access token is what login obtains.
        request("POST", url("/login"), Collections.emptyMap(), new JSONObject(body).toString(), callback);
    }

    /**
     * Links to user the Nintendo Account nintendoAccountId that idToken was issued to; the answer is
     * the user with the Nintendo Account it is linked to, which stays the one it had if any.
     */
    public void link(BaaSUser user, String nintendoAccountId, String idToken, JsonResponseCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("nintendoAccountId", nintendoAccountId);
        body.put("idToken", idToken);
        // The user id goes into the path, and headers(user) authenticates with the user's current
        // access token.
        request("POST", url("/users/" + user.getUserID() + "/link"), headers(user), new JSONObject(body).toString(), callback);
    }
}
