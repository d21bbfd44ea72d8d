package com.jaldavan.npf.sdk.a.c

/**
 * The server's receipt for a verified store purchase.
 */
data class PurchaseReceipt(
    val receiptId: String,
    val productId: String,
    val purchaseToken: String
)
