package com.jaldavan.npf.sdk.vcm

/**
 * How much of one virtual currency the user has bought, with the amount paid in one money
 * currency.
 */
data class VirtualCurrencyPurchasedSummary(
    val virtualCurrencyName: String,
    val totalAmount: Long,
    val currencyCode: String,
    val totalPrice: String
)
