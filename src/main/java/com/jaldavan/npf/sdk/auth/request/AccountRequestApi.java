package com.jaldavan.npf.sdk.auth.request;

import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.NintendoAccount;

import java.util.Set;

/**
 * The account token requests of the sign-in server: the token for an authorization code, and a
 * fresh token for an account, optionally for the given scopes.
 */
public interface AccountRequestApi {
    void a(String code, BaseRequest.JsonResponseCallback callback);

    void a(NintendoAccount account, long requestTimestamp, BaseRequest.JsonResponseCallback callback);

    void a(NintendoAccount account, Set<String> scopes, long requestTimestamp,
           BaseRequest.JsonResponseCallback callback);
}
