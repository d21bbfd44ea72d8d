package com.jaldavan.npf.sdk.vcm

/**
 * A bundle of virtual currency on sale: its SKU, title, description, price as the store shows it,
 * and the amount of currency it gives.
 */
data class VirtualCurrencyBundle(
    val sku: String,
    val title: String,
    val description: String,
    val price: String,
    val amount: Long
)
