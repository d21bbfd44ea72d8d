/*
 * Sends a user's two promo-code calls through BaseApi: a POST with a JSON body that expects a
 * single object, and a GET with no body that expects an array. Each call wraps the caller's lambda
 * in a private JsonResponseCallback or JsonArrayResponseCallback. That callback passes the result
 * and error through deliver, so the lambda receives either a mapped value or an error, not both.
 */
package com.jaldavan.npf.sdk.service.api

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.core.model.PromoCodeRedemption
import com.jaldavan.npf.sdk.data.remote.api.BaseApi
import com.jaldavan.npf.sdk.core.network.base.BaseRequest
import com.jaldavan.npf.sdk.promo.PromoCodeBundle
import com.jaldavan.npf.sdk.service.mapper.BundleMapper
import com.jaldavan.npf.sdk.service.mapper.PurchasesMapper
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONArray
import org.json.JSONObject

open class PromoCodeApi(
        private val bundleMapper: BundleMapper,
        private val purchasesMapper: PurchasesMapper,
        private val errorFactory: NPFErrorFactory) : BaseApi(errorFactory) {

	companion object {
	    init {
	        NativeBridge.classes2ab0(603)
	    }
	}

	fun a(
	        user: BaaSUser,
	        code: String,
	        requestBody: JSONObject,
	        callback: (PromoCodeRedemption?, NPFError?) -> Unit)
	{
	    // The body is captured as requestBody.toString() at call time, so later changes the caller
	    // makes to that object do not reach this request.
	    request("POST", url(code), headers(user), requestBody.toString(), RedeemCallback(this, callback))
	}

	fun a(
	        user: BaaSUser,
	        code: String,
	        callback: (List<PromoCodeBundle>?, NPFError?) -> Unit)
	{
	    // Sends null as the body, as a GET carries none; the answer must be a JSON array because
	    // BundlesCallback is an array callback.
	    requestArray("GET", url(code), headers(user), null, BundlesCallback(this, callback))
	}

	private class RedeemCallback(
	        val api: PromoCodeApi,
	        val callback: (PromoCodeRedemption?, NPFError?) -> Unit) : BaseRequest.JsonResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(162)
	        }
	    }

	    override fun a(result: JSONObject?, error: NPFError?) {
	        // errorFactory is private to PromoCodeApi but readable here, because a nested class
	        // may reach its outer class's private members.
	        api.errorFactory.deliver(result, error, { json: JSONObject -> api.purchasesMapper.fromJSON(json) }, callback)
	    }
	}

	private class BundlesCallback(
	        val api: PromoCodeApi,
	        val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit) : BaseRequest.JsonArrayResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(159)
	        }
	    }

	    override fun a(result: JSONArray?, error: NPFError?) {
	        api.errorFactory.deliver(result, error, { json: JSONArray -> api.purchasesMapper.fromJSON(json) }, callback)
	    }
	}

}
