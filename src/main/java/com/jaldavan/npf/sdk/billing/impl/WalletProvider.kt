/*
 * Hands the user's virtual currency wallets from the virtual currency client to the caller through
 * a fetch and a refresh that differ only in the client call they make. Both wrap the caller's
 * callback with answer, so a failed call always yields null wallets along with its error.
 */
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

    override fun fetchVirtualCurrencyWallets(
        user: BaaSUser,
        callback: (List<VirtualCurrencyWallet>?, NPFError) -> Unit
    )
    {
        api().a(user, answer(callback))
    }

    override fun refreshVirtualCurrencyWallets(
        user: BaaSUser,
        callback: (List<VirtualCurrencyWallet>?, NPFError) -> Unit
    )
    {
        // The refresh passes null as the client's second argument, and its result goes through the
        // same answer wrapper as the fetch.
        api().b(user, null, answer(callback))
    }

    /**
     * The wallets, or null with the error; the error is null on success, whatever the callback's
     * type says.
     */
    @Suppress("UNCHECKED_CAST")
    private fun answer(
        callback: (List<VirtualCurrencyWallet>?, NPFError) -> Unit
    ): (List<VirtualCurrencyWallet>?, NPFError?) -> Unit = { wallets, error ->
        (callback as (List<VirtualCurrencyWallet>?, NPFError?) -> Unit)(if (error == null) wallets else null, error)
    }

    companion object {
        init {
            NativeLoader.registerNatives(109)
        }
    }
}
