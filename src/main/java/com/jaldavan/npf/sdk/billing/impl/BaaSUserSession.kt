package com.jaldavan.npf.sdk.billing.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.d.UserSession
import com.jaldavan.npf.sdk.core.network.client.CoreClient
import com.jaldavan.npf.sdk.internal.impl.SessionManager
import com.jaldavan.npf.sdk.internal.util.UserUtils
import com.jaldavan.npf.sdk.json.convert.UserJsonConverter
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONException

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
     * The slot is the count of logins that failed in a row; a login that succeeds resets it.
     */
    override fun setSlot(count: Int) {
        retryCount = count
    }

    override fun setLoggedIn(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isLoggedIn(): Boolean = enabled

    override fun getUser(): BaaSUser = user

    override fun getSlot(): Int = retryCount

    /**
     * The result comes back through the callback as a nullable user and error pair, not as a
     * return value.
     */
    override fun fetchUser(callback: (BaaSUser?, NPFError?) -> Unit) {
        if (enabled && UserUtils.isLoggedIn(user)) {
            callback(user, null)
            return
        }
        // The user is logged in with what it keeps of its last login (nothing, the first time);
        // the answer is applied to the same user object, which the SDK's services hold.
        CoreClient(errorFactory).login(user) { json, error ->
            var failure = error
            val fetched = try {
                if (error == null) UserJsonConverter().fromJson(json) else null
            } catch (e: JSONException) {
                failure = errorFactory.unreadableAnswer(e)
                null
            }
            if (fetched == null) {
                retryCount++
                enabled = false
                UserUtils.clearAccessToken(user)
                callback(null, failure ?: errorFactory.unknownError())
            } else {
                SessionManager().applyUser(user, fetched, false)
                retryCount = 0
                enabled = true
                callback(user, null)
            }
        }
    }
}
