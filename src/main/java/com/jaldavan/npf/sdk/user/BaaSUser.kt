/*
 * Mutable holder for the signed-in service user. Every constructor property has a default, so
 * Kotlin callers may name only the values they know, and all are var so they can be filled in
 * later.
 */
package com.jaldavan.npf.sdk.user

import com.jaldavan.npf.sdk.NPFError

/**
 * The user of the game's services. Strings default to empty, flags to false.
 */
class BaaSUser(
    var accessToken: String = "",
    var npToken: String = "",
    var userName: String = "",
    var childName: String = "",
    var birthDate: String = "",
    var country: String = "",
    var language: String = "",
    var userID: String = "",
    var isNewUser: Boolean = false,
    var isGuestUser: Boolean = false,
    var isOldAgree: String = "",
    var isEmailValidation: Boolean = false,
    var email: String = "",
    var linkedAccountMap: Map<String, LinkedAccount> = emptyMap()
) {
    @JvmField
    var nintendoAccount: NintendoAccount? = null

    /**
     * Receives the outcome of an authorization, where the user, the error or both may be null.
     */
    interface AuthorizationCallback {
        fun onComplete(user: BaaSUser?, error: NPFError?)
    }
}
