/*
 * Links an external account to the session's BaaS user and turns the server's JSON answer into an
 * AccountLinkResult. The Kotlin path runs from linkAccount(userId, ...) through coreClient.link to
 * a LinkResultCallback. That callback reports either an error or a result read by readLinkResult.
 * The other entry points, the request and response helpers and two of the callback classes have
 * external bodies, which a companion-object initializer registers when each class loads.
 */
package com.jaldavan.npf.sdk.internal.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.core.NaIdClient
import com.jaldavan.npf.sdk.core.network.client.CoreClient
import com.jaldavan.npf.sdk.core.network.base.BaseRequest.JsonResponseCallback
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.internal.model.AccountLinkResult
import com.jaldavan.npf.sdk.internal.model.EncryptedStore
import com.jaldavan.npf.sdk.internal.model.SessionConfig
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.json.convert.UserJsonConverter
import com.jaldavan.npf.sdk.user.LinkedAccount
import org.json.JSONException
import org.json.JSONObject

@Suppress("Detekt.TooManyFunctions")
internal class AccountLinker2(
    private val baasUserService: AuthRequestHolder,
    private val credentials: EncryptedStore,
    private val capabilities: SessionConfig,
    private val coreClient: CoreClient,
    private val errorFactory: NPFErrorFactory
) {

    /**
     * Carries the linker and a callback that receives a BaaSUser; its handling of the answer is
     * external.
     */
    private class BaaSUserLinkCallback(
        private val accountLinker: AccountLinker2,
        private val callback: (BaaSUser?, NPFError?) -> Unit
    ) : JsonResponseCallback {
        external override fun a(result: JSONObject?, error: NPFError?)

        companion object {
            init {
                // Registers the native bodies of this class's external members.
                NativeBridge.classes2ab0(512)
            }
        }
    }

    private class LinkResultCallback(
        private val accountLinker: AccountLinker2,
        private val callback: (AccountLinkResult?, NPFError?) -> Unit
    ) : JsonResponseCallback {
        /**
         * Picks one outcome. A given error wins even if JSON arrived, and a null result without an
         * error becomes unknownError; otherwise the JSON is read. Each path calls the callback
         * once and then returns.
         */
        override fun a(result: JSONObject?, error: NPFError?) {
            // The result is never null, even with an error, since the link's handler reads it.
            val failure = error ?: if (result == null) accountLinker.errorFactory.unknownError() else null
            if (failure != null) {
                callback(AccountLinkResult(error = failure), failure)
                return
            }
            val linkResult = try {
                // result is non-null here, since a null result without an error was already turned
                // into a failure.
                accountLinker.readLinkResult(result!!)
            } catch (e: JSONException) {
                val readError = accountLinker.errorFactory.unreadableAnswer(e)
                // The raw JSON is kept with the read error so the caller still sees what the
                // server sent.
                callback(AccountLinkResult(json = result, error = readError), readError)
                return
            }
            callback(linkResult, null)
        }

        companion object {
            init {
                // Registers the native bodies of this class's external members.
                NativeBridge.classes2ab0(513)
            }
        }
    }

    private class LinkStatusCallback(
        private val accountLinker: AccountLinker2,
        private val callback: (AccountLinkResult?, NPFError?) -> Unit
    ) : JsonResponseCallback {
        external override fun a(result: JSONObject?, error: NPFError?)

        companion object {
            init {
                // Registers the native bodies of this class's external members.
                NativeBridge.classes2ab0(514)
            }
        }
    }

    /**
     * The user is read from the session at call time, and the cast throws ClassCastException
     * unless the client is a ServiceRegistry. The answer reaches callback through
     * LinkResultCallback.
     */
    fun linkAccount(userId: String, provider: LinkedAccount, callback: (AccountLinkResult?, NPFError?) -> Unit) {
        // userId is the Nintendo Account's; the link is made for the user session's BaaS user.
        val user = (NaIdClient.INSTANCE.client as ServiceRegistry).getUserSession().user
        coreClient.link(user, userId, provider.identityToken, LinkResultCallback(this, callback))
    }

    external fun linkAccount(user: BaaSUser, provider: LinkedAccount, callback: (BaaSUser?, NPFError?) -> Unit)

    external fun checkLinkStatus(callback: (AccountLinkResult?, NPFError?) -> Unit)

    private external fun sendLinkRequest(json: JSONObject, leaf: LinkedAccount, token: String)

    private external fun applyLinkResponse(json: JSONObject)

    private external fun handleLinkError(json: JSONObject)

    /**
     * Both tokens come from the converted user, with npToken becoming refreshToken. If the
     * converter gives null, the user and both tokens are null but the JSON stays. A JSONException
     * is left to the caller, which maps it to unreadableAnswer.
     */
    private fun readLinkResult(json: JSONObject): AccountLinkResult {
        val user = UserJsonConverter().fromJson(json)
        return AccountLinkResult(user = user, json = json, accessToken = user?.accessToken, refreshToken = user?.npToken)
    }

    companion object {
        init {
            // Registers the native bodies of this class's external members.
            NativeBridge.classes2ab0(659)
        }
    }
}
