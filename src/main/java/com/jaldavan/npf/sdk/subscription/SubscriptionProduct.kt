package com.jaldavan.npf.sdk.subscription

/**
 * A subscription product on sale: its id (the store's SKU), title, description and price as the
 * store shows it.
 */
data class SubscriptionProduct(
    val productId: String,
    val title: String,
    val description: String,
    val price: String
)
