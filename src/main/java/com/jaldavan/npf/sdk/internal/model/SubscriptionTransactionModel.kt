/*
 * Three read-only string properties: the transaction id, product id and status.
 */
package com.jaldavan.npf.sdk.internal.model

/**
 * A subscription transaction as it crosses the bridge to Unity.
 */
interface SubscriptionTransactionModel {
    val transactionId: String
    val productId: String
    val status: String
}
