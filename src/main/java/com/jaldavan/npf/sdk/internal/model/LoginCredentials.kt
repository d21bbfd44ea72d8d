/*
 * Pairs an id with a password as one immutable login value.
 */
package com.jaldavan.npf.sdk.internal.model

internal data class LoginCredentials(
    val id: String,
    val password: String
)
