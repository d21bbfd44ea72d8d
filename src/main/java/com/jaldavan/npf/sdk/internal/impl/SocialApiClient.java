/*
 * Extends BaseApiClient with one send method that resolves the path with url, builds headers from
 * the registry's current session user and passes the body as a JSON string, or null when there is
 * none.
 */
package com.jaldavan.npf.sdk.internal.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.core.network.client.BaseApiClient;

import org.json.JSONObject;

/**
 * The game's server as the push-token, other-user, inquiry and profanity requests reach it: each
 * request carries the access token of the session's BaaS user.
 */
public class SocialApiClient extends BaseApiClient {

    public SocialApiClient(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }

    /**
     * Sends method to path on the game's server with, when not null, the JSON body.
     */
    public void send(String method, String path, @Nullable JSONObject body, JsonResponseCallback callback) {
        // The user is read on each send, so every request carries whichever session user is
        // current at that moment.
        ServiceRegistry registry = (ServiceRegistry) NaIdClient.INSTANCE.getClient();
        request(method, url(path), headers(registry.getUserSession().getUser()), body == null ? null : body.toString(), callback);
    }
}
