package com.jaldavan.npf.sdk.billing.impl

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyWalletApi
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyWallet
import com.nativeloader.NativeLoader

/**
 * Fetches VC wallets from the API.
 */
class WalletProvider(
    private val api: () -> VirtualCurrencyClient
) : VirtualCurrencyWalletApi {

    override external fun fetchVirtualCurrencyWallets(
        user: BaaSUser,
        callback: (List<VirtualCurrencyWallet>?, NPFError) -> Unit
    )

    /**
     * Same parameters as a. Only the name tells them apart.
     */
    override external fun refreshVirtualCurrencyWallets(
        user: BaaSUser,
        callback: (List<VirtualCurrencyWallet>?, NPFError) -> Unit
    )

    companion object {
        init {
            // Runs on first use of the class, ahead of any external call.
            NativeLoader.registerNatives(109)
        }
    }
}
