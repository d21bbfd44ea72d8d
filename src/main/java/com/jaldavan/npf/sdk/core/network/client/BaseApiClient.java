/*
 * Subclasses pass url(path) and headers(user) to BaseRequest.request. Both helpers read state when
 * called, the settings from the registry and the token from the user, so a changed token is used
 * on the next request.
 */
package com.jaldavan.npf.sdk.core.network.client;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.HashMap;
import java.util.Map;

/**
 * A client of the game's server: its requests go to the server's base URL from the settings and
 * carry the BaaS user's access token.
 */
public class BaseApiClient extends BaseRequest {

    public BaseApiClient(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }

    /**
     * The address of path on the game's server.
     */
    protected String url(String path) {
        // Plain concatenation: no separator is added or removed between the base URL and path.
        return NaIdClient.INSTANCE.getClient().getSessionConfig().getBaasBaseUrl() + path;
    }

    protected Map<String, String> headers(BaaSUser user) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getAccessToken());
        return headers;
    }
}
