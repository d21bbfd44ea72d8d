/*
 * Declares three overloads that share one name and differ by parameter list, each taking its
 * callback last. The first takes only an error callback; the other two take callbacks with a
 * nullable value and a nullable error.
 */
package com.jaldavan.npf.sdk.service.api

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.user.NintendoAccount

/**
 * The Nintendo Account requests that authorization and linking run: linking an account to a user,
 * the account for an access token, and an authorization code for a client.
 */
interface AuthorizationHelper {
    fun a(
        nintendoAccount: NintendoAccount,
        clientId: String,
        redirectUri: String,
        clientSecret: String,
        userId: String,
        onError: (NPFError) -> Unit)

    fun a(accessToken: String, callback: (NintendoAccount?, NPFError?) -> Unit)

    fun a(accessToken: String, clientId: String, callback: (String?, NPFError?) -> Unit)
}
