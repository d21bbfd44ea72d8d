/*
 * Contract for the token calls to the sign-in server. Every method answers through
 * BaseRequest.JsonResponseCallback, the callback type that BaseRequest invokes on the main thread
 * with a JSON object or an NPFError. fetchTokens starts from a code and fetchProfile from an
 * account.
 */
package com.jaldavan.npf.sdk.auth.request;

import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.NintendoAccount;

import java.util.Set;

/**
 * The account token requests of the sign-in server: the tokens for a session token, the account's
 * profile, and a fresh token for an account, optionally for the given scopes.
 */
public interface AccountRequestApi {
    void fetchTokens(String code, BaseRequest.JsonResponseCallback callback);

    /**
     * The account's profile, asked with its access token.
     */
    void fetchProfile(NintendoAccount account, BaseRequest.JsonResponseCallback callback);

    void a(NintendoAccount account, long requestTimestamp, BaseRequest.JsonResponseCallback callback);

    void a(NintendoAccount account, Set<String> scopes, long requestTimestamp,
           BaseRequest.JsonResponseCallback callback);
}
