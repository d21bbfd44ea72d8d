/*
 * Maps each object of the server's product array, in order, to one SubscriptionProduct, so an
 * empty array gives an empty list.
 */
package com.jaldavan.npf.sdk.service.mapper

import com.jaldavan.npf.sdk.subscription.SubscriptionProduct
import org.json.JSONArray

/**
 * Turns the server's JSON list of subscription products into SubscriptionProducts.
 */
class ProductMapper {

    fun fromJSON(json: JSONArray): List<SubscriptionProduct> = (0 until json.length()).map {
        val product = json.getJSONObject(it)
        // Only productId is required; optString gives an empty string for a missing title,
        // description or price.
        SubscriptionProduct(product.getString("productId"), product.optString("title"),
            product.optString("description"), product.optString("price"))
    }
}
