/*
 * Contract for the authorization code calls; both answer through BaseRequest.JsonResponseCallback,
 * the same callback type as the token calls of AccountRequestApi.
 */
package com.jaldavan.npf.sdk.auth.request;

import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.NintendoAccount;

/**
 * The authorization code requests of the sign-in server: a code for an account and its scopes, and
 * a code exchanged with its code challenge.
 */
public interface CodeRequestApi {
    void a(NintendoAccount account, String scope1, String scope2, String scope3, String scope4,
           BaseRequest.JsonResponseCallback callback);

    void fetchSessionToken(String code, String codeChallenge, BaseRequest.JsonResponseCallback callback);
}
