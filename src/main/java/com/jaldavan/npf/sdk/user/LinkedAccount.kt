package com.jaldavan.npf.sdk.user

/**
 * An account of another service linked to the user, known by its identity token.
 */
data class LinkedAccount(val identityToken: String)
