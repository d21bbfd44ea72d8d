/*
 * Stores purchase details as JSON text in a private SharedPreferences file keyed by order id, and
 * reads them back as JSONObject values. recordPurchase writes one entry per call and overwrites
 * any earlier entry for the same order id; getOrderDetails reads either the ids asked for or every
 * stored entry.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.app.Application
import android.content.Context
import com.nativeloader.NativeBridge
import org.json.JSONObject
import java.math.BigDecimal

/**
 * [OrderCache] implementation for the given application.
 */
class OrderDetailsProvider(
    private val application: Application
) : OrderCache {

    companion object {
        private val TAG = "c"

        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(187)
        }
    }

    override fun recordPurchase(
        productId: String?,
        price: BigDecimal?,
        currency: String?,
        orderId: String?,
        purchase: String?
    ): Boolean
    {
        // The order id is the store key, so a null or empty id stores nothing and reports failure.
        if (orderId.isNullOrEmpty()) {
            return false
        }
        // The price is stored as a plain decimal string, e.g. 1E+2 becomes "100".
        val details = JSONObject().put("orderId", orderId).put("productId", productId)
            .put("price", price?.toPlainString()).put("currency", currency).put("purchase", purchase)
        // commit writes at once and returns whether the write succeeded, which becomes the
        // method's result.
        return store().edit().putString(orderId, details.toString()).commit()
    }

    override fun getOrderDetails(orderIds: List<String>?): Map<String, JSONObject> {
        val stored = store().all
        // Null ids means every stored key; an id with no entry or a non-string value is skipped,
        // so asking for ["a","b"] with only "a" stored gives a one-entry map.
        return (orderIds ?: stored.keys).mapNotNull { id -> (stored[id] as? String)?.let { id to JSONObject(it) } }.toMap()
    }

    /** The app's private store of order details, by order id. */
    private fun store() = application.getSharedPreferences("npf_order_details", Context.MODE_PRIVATE)

}
