package com.jaldavan.npf.sdk.a.c

import com.jaldavan.npf.sdk.vcm.VirtualCurrencyTransaction
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyWallet

/**
 * What a virtual currency purchase, consume or restore left: the wallets after it and the
 * transactions it processed.
 */
data class BillingResult(
    val wallets: List<VirtualCurrencyWallet>,
    val transactions: List<VirtualCurrencyTransaction>
)
