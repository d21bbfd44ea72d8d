package com.jaldavan.npf.sdk.billing.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.d.UserSession
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * `UserSession` implementation holding the current [BaaSUser].
 * @see UserSession
 */
class BaaSUserSession(
    private val errorFactory: NPFErrorFactory
) : UserSession {

    companion object {
        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(190)
        }
    }

    private val user: BaaSUser = BaaSUser()

    private var enabled: Boolean = false
    private var retryCount: Int = 0

    /**
     * Every accessor here is native and is registered by the companion initializer when the class
     * is first initialized, before any instance exists.
     */
    external override fun setSlot(count: Int)

    external override fun setLoggedIn(enabled: Boolean)

    external override fun isLoggedIn(): Boolean

    external override fun getUser(): BaaSUser

    external override fun getSlot(): Int

    /**
     * The result comes back through the callback as a nullable user and error pair, not as a
     * return value.
     */
    external override fun fetchUser(callback: (BaaSUser?, NPFError?) -> Unit)
}
