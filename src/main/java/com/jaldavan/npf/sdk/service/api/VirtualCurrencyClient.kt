/*
 * Calls the virtual-currency endpoints for a user and turns each JSON answer into SDK objects
 * through the injected mappers. Each public method builds a URL, an optional query and an optional
 * body, then gives BaseApiClient a callback object. When the answer arrives, that callback passes
 * it to deliver, which either maps it or substitutes an empty default of the expected type. In
 * every outcome of deliver the caller gets a usable value, and the error is null only on success.
 */
package com.jaldavan.npf.sdk.service.api

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.c.BillingResult
import com.jaldavan.npf.sdk.a.c.EnabledFlag
import com.jaldavan.npf.sdk.core.network.client.BaseApiClient
import com.jaldavan.npf.sdk.core.network.base.BaseRequest
import com.jaldavan.npf.sdk.service.uri.BundleMapper
import com.jaldavan.npf.sdk.service.uri.PurchaseAbilityMapper
import com.jaldavan.npf.sdk.service.uri.PurchaseSummaryMapper
import com.jaldavan.npf.sdk.service.uri.PurchasesMapper
import com.jaldavan.npf.sdk.service.uri.WalletMapper
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyPurchasedSummary
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyWallet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class VirtualCurrencyClient(
    private val bundleMapper: BundleMapper,
    private val purchaseAbilityMapper: PurchaseAbilityMapper,
    private val purchasesMapper: PurchasesMapper,
    private val walletMapper: WalletMapper,
    private val purchaseSummaryMapper: PurchaseSummaryMapper,
    private val errorFactory: NPFErrorFactory
) :
    BaseApiClient(errorFactory) {

    /**
     * Posts the item ids to restore under the given game. A null itemIds is sent as an empty
     * array, and the answer is read as a set of ids through purchasesMapper.ids.
     */
    fun a(
        user: BaaSUser,
        gameId: String,
        itemIds: Set<String>?,
        callback: Function2<Set<String>, NPFError, Unit>
    )
    {
        val body = JSONObject().put("gameId", gameId).put("ids", JSONArray(itemIds.orEmpty()))
        requestArray("POST", url("/vc/transactions/restored"), headers(user), body.toString(), SetArrayCallback(this, callback))
    }

    /**
     * Reads the purchase-ability flag, and any failure yields EnabledFlag(false) with the error.
     * The answer goes through JsonObjectResultCallback, which turns a null answer into {} before
     * deliver sees it. A missing body with no error is therefore mapped from an empty object
     * rather than becoming unknownError.
     */
    fun b(
        user: BaaSUser,
        callback: Function2<EnabledFlag, NPFError, Unit>
    )
    {
        request("GET", url("/virtual_currency/flag"), headers(user), null, JsonObjectResultCallback(this) { json: JSONObject?, error: NPFError? ->
            deliver(json, error, EnabledFlag(false), callback) { purchaseAbilityMapper.fromJson(it) }
        })
    }

    fun a(
        user: BaaSUser,
        gameId: String,
        option: JSONObject?,
        callback: Function2<BillingResult, NPFError, Unit>
    )
    {
        // Copies option by reparsing its text, so put does not change the caller's object. gameId
        // overwrites any gameId already in option, and a null option starts from {}; for example
        // {"a":1} with gameId g gives {"a":1,"gameId":"g"}.
        val body = JSONObject(option?.toString() ?: "{}").put("gameId", gameId)
        // On failure the callback gets a BillingResult with two empty lists; purchasesMapper also
        // receives walletMapper for the mapping.
        request("POST", url("/vc/purchases"), headers(user), body.toString(), JsonObjectResultCallback(this) { json: JSONObject?, error: NPFError? ->
            deliver(json, error, BillingResult(emptyList(), emptyList()), callback) { purchasesMapper.fromJson(it, walletMapper) }
        })
    }

    fun a(
        user: BaaSUser,
        gameId: String,
        callback: Function2<List<VirtualCurrencyBundle>, NPFError, Unit>
    )
    {
        // gameId is non-null here, so the query is always ?gameId= followed by the encoded id.
        requestArray("GET", url("/vc/bundles" + query("gameId" to gameId)), headers(user), null,
            BundlesResultCallback(this, callback))
    }

    fun a(
        user: BaaSUser,
        callback: Function2<List<VirtualCurrencyWallet>, NPFError, Unit>
    )
    {
        // Asks for the unfiltered wallet list; b(user, null, callback) builds this same URL.
        requestArray("GET", url("/vc/wallets"), headers(user), null, WalletsResultCallback(this, callback))
    }

    fun b(
        user: BaaSUser,
        gameId: String?,
        callback: Function2<List<VirtualCurrencyWallet>, NPFError, Unit>
    )
    {
        // A null gameId drops the query, making this request identical to a(user, callback).
        requestArray("GET", url("/vc/wallets" + query("gameId" to gameId)), headers(user), null,
            WalletArrayCallback(this, callback))
    }

    fun a(
        user: BaaSUser,
        currencyId: String,
        itemId: String?,
        gameId: String?,
        callback: Function2<List<VirtualCurrencyPurchasedSummary>, NPFError, Unit>
    )
    {
        // currencyId is sent under the platform key and always appears, while a null itemId or
        // gameId is left out. For example, currencyId x, itemId null and gameId g give
        // ?platform=x&gameId=g.
        val query = query("platform" to currencyId, "itemId" to itemId, "gameId" to gameId)
        requestArray("GET", url("/vc/summaries$query"), headers(user), null, SummaryArrayCallback(this, callback))
    }

    /**
     * Maps an answer for callback, or hands it the error (or the reason the answer could not be
     * read) with empty.
     */
    private fun <A, T> deliver(response: A?, error: NPFError?, empty: T, callback: Function2<T, NPFError, Unit>,
                               map: (A) -> T) {
        // An error wins even when a response came with it; with no response and no error the
        // callback gets unknownError.
        if (response == null || error != null) {
            callback.answer(empty, error ?: errorFactory.unknownError())
            return
        }
        // Only a JSONException from the mapper becomes unreadableAnswer; any other exception
        // propagates to whoever invoked the response callback.
        val result = try {
            map(response)
        } catch (e: JSONException) {
            callback.answer(empty, errorFactory.unreadableAnswer(e))
            return
        }
        // Success is the only path that passes a null error.
        callback.answer(result, null)
    }

    /**
     * Builds a query string from pairs, skipping null values and URL-encoding values, not keys, as
     * UTF-8. For example, ("gameId" to "a b", "itemId" to null) gives ?gameId=a+b, and input whose
     * values are all null gives an empty string.
     */
    private fun query(vararg params: Pair<String, String?>): String {
        val given = params.filter { it.second != null }
        return if (given.isEmpty()) "" else given.joinToString("&", "?") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
    }

    external fun a(
        user: BaaSUser,
        itemId: String?,
        gameId: String?,
        callback: Function2<List<VirtualCurrencyPurchasedSummary>, NPFError, Unit>
    )

    /**
     * Response callbacks keep the client so they can reach its private deliver and mappers, and
     * each passes an empty list or set as the failure default.
     */
    private class BundlesResultCallback(
        private val client: VirtualCurrencyClient,
        private val callback: Function2<List<VirtualCurrencyBundle>, NPFError, Unit>
    ) : BaseRequest.JsonArrayResponseCallback {
        override fun a(response: JSONArray?, error: NPFError?) {
            client.deliver(response, error, emptyList(), callback) { client.bundleMapper.fromJson(it) }
        }

        companion object {
            init {
                // Native loader hook for this class
                NativeBridge.classes2ab0(653)
            }
        }
    }

    private class WalletsResultCallback(
        private val client: VirtualCurrencyClient,
        private val callback: Function2<List<VirtualCurrencyWallet>, NPFError, Unit>
    ) : BaseRequest.JsonArrayResponseCallback {
        override fun a(response: JSONArray?, error: NPFError?) {
            client.deliver(response, error, emptyList(), callback) { client.walletMapper.fromJson(it) }
        }

        companion object {
            init {
                // Native loader hook for this class
                NativeBridge.classes2ab0(655)
            }
        }
    }

    /**
     * Unlike the array callbacks, this one does not map: it forwards the object, with null
     * replaced by {}, to a lambda that calls deliver itself.
     */
    private class JsonObjectResultCallback(
        private val client: VirtualCurrencyClient,
        private val callback: Function2<JSONObject, NPFError, Unit>
    ) : BaseRequest.JsonResponseCallback {
        override fun a(response: JSONObject?, error: NPFError?) {
            callback.answer(response ?: JSONObject(), error)
        }

        companion object {
            init {
                // Native loader hook for this class
                NativeBridge.classes2ab0(640)
            }
        }
    }

    /**
     * Maps the restore answer through purchasesMapper.ids, with an empty set as the failure
     * default.
     */
    private class SetArrayCallback(
        private val client: VirtualCurrencyClient,
        private val callback: Function2<Set<String>, NPFError, Unit>
    ) : BaseRequest.JsonArrayResponseCallback {
        override fun a(response: JSONArray?, error: NPFError?) {
            client.deliver(response, error, emptySet(), callback) { client.purchasesMapper.ids(it) }
        }

        companion object {
            init {
                // Native loader hook for this class
                NativeBridge.classes2ab0(646)
            }
        }
    }

    private class SummaryArrayCallback(
        private val client: VirtualCurrencyClient,
        private val callback: Function2<List<VirtualCurrencyPurchasedSummary>, NPFError, Unit>
    ) : BaseRequest.JsonArrayResponseCallback {
        override fun a(response: JSONArray?, error: NPFError?) {
            client.deliver(response, error, emptyList(), callback) { client.purchaseSummaryMapper.fromJson(it) }
        }

        companion object {
            init {
                // Native loader hook for this class
                NativeBridge.classes2ab0(650)
            }
        }
    }

    /**
     * Its body matches WalletsResultCallback's; b(user, gameId, callback) uses this class while
     * a(user, callback) uses the other.
     */
    private class WalletArrayCallback(
        private val client: VirtualCurrencyClient,
        private val callback: Function2<List<VirtualCurrencyWallet>, NPFError, Unit>
    ) : BaseRequest.JsonArrayResponseCallback {
        override fun a(response: JSONArray?, error: NPFError?) {
            client.deliver(response, error, emptyList(), callback) { client.walletMapper.fromJson(it) }
        }

        companion object {
            init {
                // Native loader hook for this class
                NativeBridge.classes2ab0(599)
            }
        }
    }

    private class BundleArrayCallback(
        private val client: VirtualCurrencyClient,
        private val callback: Function2<List<VirtualCurrencyBundle>, NPFError, Unit>
    ) : BaseRequest.JsonArrayResponseCallback {
        external override fun a(response: JSONArray?, error: NPFError?)

        companion object {
            init {
                // Native loader hook for this class
                NativeBridge.classes2ab0(594)
            }
        }
    }

    private class PurchaseObjectCallback(
        private val client: VirtualCurrencyClient,
        private val callback: Function2<VirtualCurrencyPurchasedSummary, NPFError, Unit>
    ) : BaseRequest.JsonResponseCallback {
        external override fun a(response: JSONObject?, error: NPFError?)

        companion object {
            init {
                // Native loader hook for this class
                NativeBridge.classes2ab0(597)
            }
        }
    }

    companion object {
        init {
            // Native loader hook for this class
            NativeBridge.classes2ab0(601)
        }
    }
}

/**
 * Hands callback the result and the error, which is null on success although the type says
 * otherwise.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Function2<T, NPFError, Unit>.answer(result: T, error: NPFError?) {
    (this as (T, NPFError?) -> Unit)(result, error)
}
