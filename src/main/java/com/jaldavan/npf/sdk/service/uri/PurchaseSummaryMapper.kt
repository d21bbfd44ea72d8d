/*
 * Maps the server's array of purchase totals to one VirtualCurrencyPurchasedSummary per element,
 * keeping the server's order.
 */
package com.jaldavan.npf.sdk.service.uri

import com.jaldavan.npf.sdk.vcm.VirtualCurrencyPurchasedSummary
import org.json.JSONArray

/**
 * Turns the virtual currency server's JSON into VirtualCurrencyClient's models; its members come
 * with virtual currency.
 */
class PurchaseSummaryMapper {

    fun fromJson(array: JSONArray): List<VirtualCurrencyPurchasedSummary> = (0 until array.length()).map {
        val json = array.getJSONObject(it)
        // All four keys are required, and totalPrice is kept as the server's string rather than
        // parsed into a number.
        VirtualCurrencyPurchasedSummary(json.getString("virtualCurrencyName"), json.getLong("totalAmount"),
            json.getString("currencyCode"), json.getString("totalPrice"))
    }
}
