package com.jaldavan.npf.sdk.purchasereport

import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.internal.impl.AnalyticsManager
import com.jaldavan.npf.sdk.subscription.SubscriptionProduct
import org.json.JSONArray
import org.json.JSONObject

class PurchaseEventTracker(private val analytics: AnalyticsManager) {
    /** The subscription side reports as the purchase side does. */
    private val reporter = PurchaseReporter(analytics)

    /**
     * a(purchase) and b(purchase) share one erased signature, so only the name tells them apart.
     * a checks the purchase as PurchaseReporter.a(purchase) does; b reports it bought.
     */
    fun a(purchase: Purchase): Boolean = reporter.a(purchase)

    /** Reports the subscription product shown; true when the event was kept. */
    fun a(product: SubscriptionProduct): Boolean {
        val params = JSONObject()
        params.put("productId", product.productId)
        params.put("price", product.price)
        return reportEvent(analytics, "subscription_product", PurchaseReporter.TYPE_PURCHASE, params)
    }

    /**
     * Kotlin callers get the null default; Java callers must pass all three arguments.
     */
    fun a(key: String?, message: String?, error: NPFError? = null) = reporter.a(key, message, error)

    fun a(key: String?, error: NPFError?) = reporter.a(key, null, error)

    /** Reports the ids that [key] handled, with the errors of those that failed. */
    fun a(key: String?, ids: List<String>?, errors: Map<String, NPFError?>?) = reporter.a(key, ids, errors?.toMap())

    /** The purchases as event params: their orders and products. */
    fun a(purchases: List<Purchase>?): JSONObject {
        return JSONObject().put("purchases", JSONArray(purchases.orEmpty().map { purchaseParams(it) }))
    }

    fun b(purchase: Purchase): Boolean = reportPurchase(analytics, "subscription_purchased", purchase)

    companion object {
        private const val LOG_TAG = "e"

        init {
            // Native loader hook for this class
            NativeBridge.classes2ab0(682)
        }
    }
}
