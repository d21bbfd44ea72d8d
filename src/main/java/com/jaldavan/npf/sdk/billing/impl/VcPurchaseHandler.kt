package com.jaldavan.npf.sdk.billing.impl

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.c.BillingResult
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyApi
import com.jaldavan.npf.sdk.internal.model.SessionConfig
import com.jaldavan.npf.sdk.purchasereport.PurchaseReporter
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle
import com.nativeloader.NativeLoader
import org.json.JSONObject

/**
 * Purchase flow for virtual currency bundles.
 */
class VcPurchaseHandler(
    private val helper: PurchaseReporter,
    private val capabilities: SessionConfig,
    private val api: () -> VirtualCurrencyClient,
    private val orderCacheRepository: OrderCache,
    private val errorFactory: NPFErrorFactory
) : VirtualCurrencyApi {

    external override fun purchaseVirtualCurrencyBundle(
        user: BaaSUser,
        bundle: VirtualCurrencyBundle,
        productUid: String?,
        callback: (BillingResult, Boolean, NPFError) -> Unit
    )

    external override fun consumeVirtualCurrency(
        user: BaaSUser,
        callback: (BillingResult, NPFError) -> Unit
    )

    external override fun restoreVirtualCurrency(
        user: BaaSUser,
        callback: (BillingResult, NPFError) -> Unit
    )

    private external fun a(
        productUid: String,
        bundle: VirtualCurrencyBundle
    ): JSONObject

    companion object {
        private const val TAG = "u"

        /**
         * Runs once, when the class is first initialized, so registration comes before any call to
         * the external members.
         */
        init {
            NativeLoader.registerNatives(105)
        }
    }

    /**
     * Adapts a callback that takes an extra Boolean so it can be passed as a (BillingResult,
     * NPFError) -> Unit.
     */
    private class PurchaseCallback(
        private val callback: (BillingResult, Boolean, NPFError) -> Unit
    ) : (BillingResult, NPFError) -> Unit {
        external fun a(billingResult: BillingResult, error: NPFError)

        /**
         * invoke satisfies the function type, and the work happens in the external a.
         */
        override fun invoke(billingResult: BillingResult, error: NPFError) {
            a(billingResult, error)
        }

        companion object {
            init {
                // Runs when this nested class is first used, separately from the outer class's
                // registration.
                NativeLoader.registerNatives(662)
            }
        }
    }
}
