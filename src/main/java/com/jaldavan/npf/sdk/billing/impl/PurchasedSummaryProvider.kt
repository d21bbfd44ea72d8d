package com.jaldavan.npf.sdk.billing.impl

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.d.PurchasedSummaryApi
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyPurchasedSummary
import com.nativeloader.NativeLoader

/**
 * Fetches purchase history summaries from the API.
 */
class PurchasedSummaryProvider(
    private val api: () -> VirtualCurrencyClient,
    private val errorFactory: NPFErrorFactory
) : PurchasedSummaryApi {

    override external fun fetchPurchasedSummaries(
        user: BaaSUser,
        platformInt: Int,
        callback: (List<VirtualCurrencyPurchasedSummary>?, NPFError) -> Unit
    )

    /**
     * Differs from the other overload only by titleId. The list passed to the callback may be
     * null.
     */
    override external fun fetchPurchasedSummariesForTitle(
        user: BaaSUser,
        titleId: String,
        platformInt: Int,
        callback: (List<VirtualCurrencyPurchasedSummary>?, NPFError) -> Unit
    )

    private external fun a(platform: String): Boolean

    private external fun a(index: Int): String

    companion object {
        init {
            // Runs once on first use of the class, before any external member can be called.
            NativeLoader.registerNatives(102)
        }

        /**
         * Array order fixes each name's index: 0 is APPLE and 1 is GOOGLE.
         */
        private val PLATFORMS = arrayOf("APPLE", "GOOGLE")
    }
}
