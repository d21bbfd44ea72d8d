package com.jaldavan.npf.sdk.subscription

import com.jaldavan.npf.sdk.internal.model.SubscriptionTransactionModel

/**
 * A store transaction for a subscription: its id, product and status.
 */
data class SubscriptionTransaction(
    override val transactionId: String,
    override val productId: String,
    override val status: String
) : SubscriptionTransactionModel
