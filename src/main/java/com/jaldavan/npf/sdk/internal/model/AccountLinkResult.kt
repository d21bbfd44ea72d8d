/*
 * Holds the outcome of an account link: the linked user, its tokens and raw JSON on success, or an
 * error, with every field optional.
 */
package com.jaldavan.npf.sdk.internal.model

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONObject

internal data class AccountLinkResult(
    val credentials: LoginCredentials? = null,
    val user: BaaSUser? = null,
    val json: JSONObject? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val error: NPFError? = null
)
