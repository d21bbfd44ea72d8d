package com.jaldavan.npf.sdk.billing.impl

import com.android.billingclient.api.Purchase
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.c.BillingResult
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyApi
import com.jaldavan.npf.sdk.core.NaIdClient
import com.jaldavan.npf.sdk.internal.model.SessionConfig
import com.jaldavan.npf.sdk.purchasereport.PurchaseReporter
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyTransaction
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

    /**
     * Asks the server to credit the bundle that the store purchase productUid (its token) paid
     * for; the order is kept in the order cache. The Boolean tells whether the bundle was credited:
     * a purchase that the server has not seen paid stays pending.
     */
    override fun purchaseVirtualCurrencyBundle(
        user: BaaSUser,
        bundle: VirtualCurrencyBundle,
        productUid: String?,
        callback: (BillingResult, Boolean, NPFError) -> Unit
    )
    {
        val option = a(productUid.orEmpty(), bundle)
        if (productUid != null) {
            orderCacheRepository.recordPurchase(bundle.sku, bundle.price.filter { it.isDigit() || it == '.' }.toBigDecimalOrNull(),
                null, productUid, option.toString())
        }
        api().a(user, gameId(), option, reported("vc_purchase", helper::b, PurchaseCallback(this, callback)))
    }

    /** Credits the user's pending purchases that the server has since seen paid. */
    override fun consumeVirtualCurrency(
        user: BaaSUser,
        callback: (BillingResult, NPFError) -> Unit
    )
    {
        api().a(user, gameId(), JSONObject().put("action", "consume"), reported("vc_consume", helper::c, callback))
    }

    /** The wallets with every transaction that the server holds for the user. */
    override fun restoreVirtualCurrency(
        user: BaaSUser,
        callback: (BillingResult, NPFError) -> Unit
    )
    {
        api().a(user, gameId(), JSONObject().put("action", "restore"), reported("vc_restore", helper::d, callback))
    }

    private fun a(
        productUid: String,
        bundle: VirtualCurrencyBundle
    ): JSONObject
    {
        return JSONObject().put("action", "purchase").put("productUid", productUid).put("sku", bundle.sku)
            .put("amount", bundle.amount).put("price", bundle.price)
    }

    /**
     * Hands the server's answer on to callback once it is reported: its error under key, or each
     * completed transaction it carries through report.
     */
    @Suppress("UNCHECKED_CAST")
    private fun reported(key: String, report: (Purchase) -> Boolean, callback: (BillingResult, NPFError) -> Unit) =
        { result: BillingResult, error: NPFError? ->
            if (error != null) helper.a(key, "server", error)
            else result.transactions.filter { it.status == "COMPLETED" }.forEach { report(purchase(it)) }
            (callback as (BillingResult, NPFError?) -> Unit)(result, error)
        }

    /** The store purchase a transaction stands for: its id is the purchase's token, by which the order cache keeps it. */
    private fun purchase(transaction: VirtualCurrencyTransaction): Purchase = Purchase(JSONObject().put("orderId", transaction.transactionId)
        .put("productId", transaction.sku).put("purchaseToken", transaction.transactionId).toString(), "")

    private fun gameId(): String = NaIdClient.INSTANCE.getClient().getApplication().packageName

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
        private val handler: VcPurchaseHandler,
        private val callback: (BillingResult, Boolean, NPFError) -> Unit
    ) : (BillingResult, NPFError?) -> Unit {
        @Suppress("UNCHECKED_CAST")
        fun a(billingResult: BillingResult, error: NPFError?) {
            val credited = error == null && billingResult.transactions.any { it.status == "COMPLETED" }
            if (error == null && !credited) handler.helper.a("purchase_not_paid", "vc purchase", handler.errorFactory.p())
            (callback as (BillingResult, Boolean, NPFError?) -> Unit)(billingResult, credited, error)
        }

        /**
         * invoke satisfies the function type, and the work happens in a.
         */
        override fun invoke(billingResult: BillingResult, error: NPFError?) {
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
