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

    override fun fetchPurchasedSummaries(
        user: BaaSUser,
        platformInt: Int,
        callback: (List<VirtualCurrencyPurchasedSummary>?, NPFError) -> Unit
    )
    {
        fetch(user, null, platformInt, callback)
    }

    /**
     * Differs from the other overload only by titleId. The list passed to the callback may be
     * null.
     */
    override fun fetchPurchasedSummariesForTitle(
        user: BaaSUser,
        titleId: String,
        platformInt: Int,
        callback: (List<VirtualCurrencyPurchasedSummary>?, NPFError) -> Unit
    )
    {
        fetch(user, titleId, platformInt, callback)
    }

    /** Whether platform is one of PLATFORMS. */
    private fun a(platform: String): Boolean {
        return platform in PLATFORMS
    }

    /** The platform's name at index, or an empty name for an index outside PLATFORMS. */
    private fun a(index: Int): String {
        return PLATFORMS.getOrElse(index) { "" }
    }

    /**
     * The summaries of the purchases made on the platform, of the title when titleId is given; an
     * unknown platform is an invalid argument.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fetch(user: BaaSUser, titleId: String?, platformInt: Int,
                      callback: (List<VirtualCurrencyPurchasedSummary>?, NPFError) -> Unit) {
        val answer = callback as (List<VirtualCurrencyPurchasedSummary>?, NPFError?) -> Unit
        val platform = a(platformInt)
        if (!a(platform)) {
            answer(null, errorFactory.invalidArgument("Unknown platform: $platformInt"))
            return
        }
        api().a(user, platform, null, titleId) { summaries: List<VirtualCurrencyPurchasedSummary>?, error: NPFError? ->
            answer(if (error == null) summaries else null, error)
        }
    }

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
