package com.jaldavan.npf.sdk.vcm

/**
 * The user's balance of one virtual currency.
 */
data class VirtualCurrencyWallet(
    val virtualCurrencyName: String,
    val balance: Long
)
