package com.jaldavan.npf.sdk.subscription

/**
 * A subscription the user bought: its purchase id, product, status and the time it ends, in
 * milliseconds.
 */
data class SubscriptionPurchase(
    val purchaseId: String,
    val productId: String,
    val status: String,
    val expiresAt: Long
)
