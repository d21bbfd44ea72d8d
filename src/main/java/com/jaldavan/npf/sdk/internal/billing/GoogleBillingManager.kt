/*
 * Wraps a Google Play BillingClient behind Kotlin callbacks that receive a result and an NPFError,
 * where the error is null only for an OK answer. A caller connects with startConnection, then
 * queries SKU details or purchases, launches a purchase flow or consumes purchases, and calls
 * endConnection when done. The purchase flow answers through this object's
 * PurchasesUpdatedListener, which hands the result to the callback that launchBillingFlow stored.
 */
package com.jaldavan.npf.sdk.internal.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.jaldavan.npf.sdk.NPFError

/**
 * The app's connection to Google Play billing, which the registry's billing suppliers hand out;
 * it serves virtual currency and subscriptions. Each user of it connects, queries and ends the
 * connection; results go to the callbacks with an NPFError when Play answers other than OK.
 */
class GoogleBillingManager(context: Context) : PurchasesUpdatedListener {

    /**
     * Registering this object as the listener is what routes purchase-flow results to
     * onPurchasesUpdated.
     */
    private val client: BillingClient =
        BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /**
     * Holds one flow's callback at a time; launching a second flow before the first answers
     * replaces it.
     */
    private var flowCallback: ((List<Purchase>?, NPFError?) -> Unit)? = null

    fun startConnection(callback: (NPFError?) -> Unit) {
        // A client that is already connected answers at once with no error instead of connecting
        // again.
        if (client.isReady) {
            callback(null)
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                callback(toError(billingResult))
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    fun endConnection() {
        client.endConnection()
    }

    /** The details of the SKUs of type (BillingClient.SkuType) that the store sells. */
    fun querySkuDetails(type: String, skus: List<String>, callback: (List<SkuDetails>?, NPFError?) -> Unit) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
        // On OK a null list from Play becomes empty; on failure the list is null, so the callback
        // gets a value or an error, not both.
        client.querySkuDetailsAsync(params) { result, details ->
            val error = toError(result)
            callback(if (error == null) details.orEmpty() else null, error)
        }
    }

    /** The user's purchases of type (BillingClient.SkuType) that the store holds. */
    fun queryPurchases(type: String, callback: (List<Purchase>?, NPFError?) -> Unit) {
        // Same shape as querySkuDetails: an empty list when the user has no purchases, and null
        // beside an error.
        client.queryPurchasesAsync(type) { result, purchases ->
            val error = toError(result)
            callback(if (error == null) purchases.orEmpty() else null, error)
        }
    }

    /** Offers the product to the user; the purchases the flow made, or its error, go to callback. */
    fun launchBillingFlow(activity: Activity, details: SkuDetails, callback: (List<Purchase>?, NPFError?) -> Unit) {
        flowCallback = callback
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Updates with no stored callback are dropped; clearing the field before the call means
        // each flow's callback runs at most once.
        val callback = flowCallback ?: return
        flowCallback = null
        val error = toError(billingResult)
        callback(if (error == null) purchases.orEmpty() else null, error)
    }

    /** Consumes each purchase; the errors go to callback by purchase token. */
    fun consume(purchases: List<Purchase>, callback: (Map<String, NPFError>) -> Unit) {
        val errors = HashMap<String, NPFError>()
        // Counts answers still due; the map goes to the callback when the last one arrives, so
        // three purchases with one failure give a map holding that one token.
        var left = purchases.size
        // With no purchases no answer would ever come, so the empty map is returned at once.
        if (left == 0) {
            callback(errors)
            return
        }
        for (purchase in purchases) {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            client.consumeAsync(params) { result, token ->
                toError(result)?.let { errors[token] = it }
                if (--left == 0) {
                    callback(errors)
                }
            }
        }
    }

    /** Whether the store offers feature (BillingClient.FeatureType): null when it does. */
    fun isFeatureSupported(feature: String, callback: (NPFError?) -> Unit) {
        // Play answers this check synchronously, so the callback runs before the method returns.
        callback(toError(client.isFeatureSupported(feature)))
    }

    /**
     * The error keeps Play's response code and debug message, so, for example, ITEM_ALREADY_OWNED
     * reaches the caller as NPF_ERROR with that code.
     */
    private fun toError(result: BillingResult): NPFError? = when (result.responseCode) {
        BillingClient.BillingResponseCode.OK -> null
        BillingClient.BillingResponseCode.USER_CANCELED ->
            NPFError(NPFError.ErrorType.USER_CANCEL, result.responseCode, result.debugMessage)
        else -> NPFError(NPFError.ErrorType.NPF_ERROR, result.responseCode, result.debugMessage)
    }
}
