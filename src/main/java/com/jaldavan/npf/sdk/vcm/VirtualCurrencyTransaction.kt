package com.jaldavan.npf.sdk.vcm

/**
 * One purchase of a virtual currency bundle: its transaction id, the bundle's SKU and its status.
 */
data class VirtualCurrencyTransaction(
    val transactionId: String,
    val sku: String,
    val status: String
)
