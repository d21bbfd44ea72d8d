/*
 * Wraps a user's subscription endpoints: each public method builds a request from url(url) and
 * headers(user). BaseApi's request is used when a single JSON object is expected, and requestArray
 * when a JSON array is expected. The answer goes to a private callback, and all callbacks except
 * PurchaseCallback map it with one of the mappers through deliver, which gives the caller either a
 * value or an error. POST methods send their JSONObject body as text, while GET methods send null.
 * Each class runs NativeBridge.classes2ab0 with its own number from a companion init block when it
 * is initialized.
 */
package com.jaldavan.npf.sdk.service.api

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp
import com.jaldavan.npf.sdk.data.remote.api.BaseApi
import com.jaldavan.npf.sdk.core.network.base.BaseRequest
import com.jaldavan.npf.sdk.service.mapper.OwnershipMapper
import com.jaldavan.npf.sdk.service.mapper.ProductMapper
import com.jaldavan.npf.sdk.service.mapper.PurchaseMapper
import com.jaldavan.npf.sdk.service.mapper.ReplacementMapper
import com.jaldavan.npf.sdk.subscription.SubscriptionProduct
import com.jaldavan.npf.sdk.subscription.SubscriptionPurchase
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SubscriptionApi(
        private val productMapper: ProductMapper,
        private val purchaseMapper: PurchaseMapper,
        private val ownershipMapper: OwnershipMapper,
        private val replacementMapper: ReplacementMapper,
        private val errorFactory: NPFErrorFactory) : BaseApi(errorFactory) {

	companion object {
	    init {
	        NativeBridge.classes2ab0(604)
	    }
	}

	/**
	 * POSTs a query body and expects an array, which is mapped by ownershipMapper, the same mapper
	 * both GET purchase lists use.
	 */
	fun b(
	        user: BaaSUser,
	        url: String,
	        requestBody: JSONObject,
	        callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit)
	{
	    requestArray("POST", url(url), headers(user), requestBody.toString(), QueryPurchasesCallback(this, callback))
	}

	fun a(
	        user: BaaSUser,
	        url: String,
	        callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit)
	{
	    requestArray("GET", url(url), headers(user), null, SubscriptionPurchasesCallback(this, callback))
	}

	fun a(
	        user: BaaSUser,
	        url: String,
	        requestBody: JSONObject,
	        callback: (VersionedTimestamp?, NPFError?) -> Unit)
	{
	    // Unlike the other POSTs, this one expects a single object, which ownershipMapper turns
	    // into a VersionedTimestamp.
	    request("POST", url(url), headers(user), requestBody.toString(), VerifyPurchaseCallback(this, callback))
	}

	fun b(
	        user: BaaSUser,
	        url: String,
	        callback: (List<SubscriptionProduct>?, NPFError?) -> Unit)
	{
	    requestArray("GET", url(url), headers(user), null, SubscriptionProductsCallback(this, callback))
	}

	/**
	 * Has the same signature as the three-parameter a, so only the name selects
	 * ExpiredSubscriptionPurchasesCallback over SubscriptionPurchasesCallback; both map the answer
	 * alike.
	 */
	fun c(
	        user: BaaSUser,
	        url: String,
	        callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit)
	{
	    requestArray("GET", url(url), headers(user), null, ExpiredSubscriptionPurchasesCallback(this, callback))
	}

	/**
	 * Shares its first three parameter types with the VersionedTimestamp overload, so passing a
	 * one-parameter lambda selects this one. onError is also called with null on success, which
	 * makes it the completion signal.
	 */
	fun a(
	        user: BaaSUser,
	        url: String,
	        requestBody: JSONObject,
	        onError: (NPFError?) -> Unit) {
	    request("POST", url(url), headers(user), requestBody.toString(), PurchaseCallback(onError))
	}

	/**
	 * Sends requestBody with productId added; the receipt, or the error, goes to callback.
	 */
	fun a(
	        user: BaaSUser,
	        url: String,
	        productId: String,
	        requestBody: JSONObject,
	        callback: (PurchaseReceipt?, NPFError?) -> Unit)
	{
	    // JSONObject.put changes the caller's requestBody in place and replaces any productId key
	    // already in it, so the value stays in that object if it is reused.
	    request("POST", url(url), headers(user), requestBody.put("productId", productId).toString(),
	            PurchaseReceiptCallback(this, callback))
	}

	private class PurchaseReceiptCallback(
	        val api: SubscriptionApi,
	        val callback: (PurchaseReceipt?, NPFError?) -> Unit) : BaseRequest.JsonResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(563)
	        }
	    }

	    override fun a(result: JSONObject?, error: NPFError?) {
	        api.errorFactory.deliver(result, error, { json: JSONObject -> api.replacementMapper.fromJSON(json) }, callback)
	    }
	}

	private class PurchaseCallback(
	        val onError: (NPFError?) -> Unit) : BaseRequest.JsonResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(565)
	        }
	    }

	    override fun a(result: JSONObject?, error: NPFError?) {
	        // result is ignored, and error is passed on even when it is null.
	        onError(error)
	    }
	}

	private class SubscriptionPurchasesCallback(
	        val api: SubscriptionApi,
	        val callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit) : BaseRequest.JsonArrayResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(571)
	        }
	    }

	    override fun a(result: JSONArray?, error: NPFError?) {
	        api.errorFactory.deliver(result, error, { json: JSONArray -> api.ownershipMapper.fromJSON(json) }, callback)
	    }
	}

	private class SubscriptionProductsCallback(
	        val api: SubscriptionApi,
	        val callback: (List<SubscriptionProduct>?, NPFError?) -> Unit) : BaseRequest.JsonArrayResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(572)
	        }
	    }

	    override fun a(result: JSONArray?, error: NPFError?) {
	        api.errorFactory.deliver(result, error, { json: JSONArray -> api.productMapper.fromJSON(json) }, callback)
	    }
	}

	private class ExpiredSubscriptionPurchasesCallback(
	        val api: SubscriptionApi,
	        val callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit) : BaseRequest.JsonArrayResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(569)
	        }
	    }

	    override fun a(result: JSONArray?, error: NPFError?) {
	        api.errorFactory.deliver(result, error, { json: JSONArray -> api.ownershipMapper.fromJSON(json) }, callback)
	    }
	}

	private class VerifyPurchaseCallback(
	        val api: SubscriptionApi,
	        val callback: (VersionedTimestamp?, NPFError?) -> Unit) : BaseRequest.JsonResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(570)
	        }
	    }

	    override fun a(result: JSONObject?, error: NPFError?) {
	        // Uses the JSONObject form of ownershipMapper.fromJSON, whose result has to fit
	        // VersionedTimestamp.
	        api.errorFactory.deliver(result, error, { json: JSONObject -> api.ownershipMapper.fromJSON(json) }, callback)
	    }
	}

	private class QueryPurchasesCallback(
	        val api: SubscriptionApi,
	        val callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit) : BaseRequest.JsonArrayResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(182)
	        }
	    }

	    override fun a(result: JSONArray?, error: NPFError?) {
	        api.errorFactory.deliver(result, error, { json: JSONArray -> api.ownershipMapper.fromJSON(json) }, callback)
	    }
	}

}

/**
 * Hands the answer, mapped, or the error to callback; an answer that does not map is an error.
 */
internal fun <T, R> NPFErrorFactory.deliver(result: T?, error: NPFError?, map: (T) -> R, callback: (R?, NPFError?) -> Unit) {
	// For example, error=null with result=null calls callback(null, unknownError()), while an
	// error that arrives together with a result calls callback(null, error) and drops the result.
	if (error != null || result == null) {
	    callback(null, error ?: unknownError())
	    return
	}
	// Only map sits inside the try, and only JSONException is caught; any other exception from map
	// reaches the caller of deliver without callback being called.
	val mapped = try {
	    map(result)
	} catch (e: JSONException) {
	    callback(null, unreadableAnswer(e))
	    return
	}
	// Calling callback outside the try means a JSONException thrown by the callback itself is not
	// reported as an unreadable answer and does not trigger a second callback call.
	callback(mapped, null)
}
