/*
 * Declares the callback-based subscription operations. Every method returns nothing and reports
 * through the callback passed in, with an NPFError beside any result.
 */
package com.jaldavan.npf.sdk.subscription

import com.jaldavan.npf.sdk.NPFError

/**
 * The game's subscriptions: their products, the user's purchases and ownerships, and purchases
 * that are paid but not yet processed.
 */
interface SubscriptionService {

    /**
     * Unlike the other list callbacks, this list is not nullable, so an implementation must pass a
     * list, even an empty one, when it reports an error.
     */
    fun checkUnprocessedPurchases(callback: (List<SubscriptionTransaction>, NPFError?) -> Unit)

    fun getProducts(callback: (List<SubscriptionProduct>?, NPFError?) -> Unit)

    fun getPurchases(callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit)

    fun getGlobalPurchases(callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit)

    fun updatePurchases(callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit)

    fun purchase(productId: String, callback: (NPFError?) -> Unit)

    fun updateOwnerships(callback: (Int, Long, NPFError?) -> Unit)
}
