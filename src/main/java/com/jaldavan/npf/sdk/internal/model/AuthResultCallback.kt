/*
 * Returns the map it was built with, as is, on every call.
 */
package com.jaldavan.npf.sdk.internal.model

/**
 * What the sign-in page sent back on its redirect: the query parameters of the redirect URI.
 */
class AuthResultCallback(private val query: Map<String, String>) : AuthRequest.AuthResultCallback {
    override fun getParameters(): Map<String, String> = query
}
