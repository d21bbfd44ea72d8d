/*
 * Sends the token and profile calls to the accounts server through helpers inherited from
 * RequestBase. fetchTokens trades a session token for tokens. fetchProfile reads the signed-in
 * account using its access token.
 */
package com.jaldavan.npf.sdk.auth.request;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.nativeloader.NativeBridge;

import java.util.Collections;
import java.util.Set;

/**
 * The refresh overloads are native; the static block below runs once at class initialisation, before
 * any constructor or method here executes.
 */
public class AccountTokenRequest extends RequestBase implements AccountRequestApi {

    static {
        NativeBridge.classes2ab0(327);
    }

    protected AccountTokenRequest(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }

    @Override
    public void fetchTokens(String code, BaseRequest.JsonResponseCallback callback) {
        // No extra headers are sent. The body becomes {"client_id": ..., "session_token": code,
        // "grant_type": "session_token"}. Because org.json's put removes a key whose value is
        // null, a null code leaves session_token out of the body.
        request("POST", url("/token"), Collections.<String, String>emptyMap(),
                body("session_token", code, "grant_type", "session_token"), callback);
    }

    @Override
    public void fetchProfile(NintendoAccount account, BaseRequest.JsonResponseCallback callback) {
        // The Authorization: Bearer header comes from a(account). A GET carries no body, so null
        // is passed.
        request("GET", url("/me"), a(account), null, callback);
    }

    @Override
    public native void a(NintendoAccount account, long requestTimestamp, BaseRequest.JsonResponseCallback callback);

    @Override
    public native void a(NintendoAccount account, Set<String> scopes, long requestTimestamp, BaseRequest.JsonResponseCallback callback);
}
