/*
 * Contract for the order store: recordPurchase accepts every detail as nullable and reports
 * success as a Boolean, and getOrderDetails answers JSON keyed by order id.
 */
package com.jaldavan.npf.sdk.billing.impl

import org.json.JSONObject
import java.math.BigDecimal

/**
 * Keeps the details of the store orders the app placed, by order id.
 */
interface OrderCache {
    fun recordPurchase(
        productId: String?,
        price: BigDecimal?,
        currency: String?,
        orderId: String?,
        purchase: String?
    ): Boolean

    fun getOrderDetails(orderIds: List<String>?): Map<String, JSONObject>
}
